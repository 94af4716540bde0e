// Stand-in for the Bukkit API (stubs/): a player's 36-slot inventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
