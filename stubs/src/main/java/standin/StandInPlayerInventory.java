// Stand-in for the Bukkit API (stubs/): a player's inventory of 36 slots.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    public StandInPlayerInventory(HumanEntity holder) {
        super(holder, InventoryType.PLAYER, InventoryType.PLAYER.getDefaultSize(), "Inventory");
    }
}
