// Stand-in for the Bukkit API (stubs/): a player clicked a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;
    private Result result = Result.DEFAULT;
    private ItemStack cursor;

    /** The raw slot counts the top inventory's slots first, then the player's inventory below them. */
    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, InventoryAction action) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
        this.action = action;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    /** The view's top inventory. */
    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot in the clicked inventory; in the player's, the three rows (9 to 35) come before the hotbar (0 to 8). */
    public int getSlot() {
        int top = view.getTopInventory().getSize();
        if (rawSlot < top) {
            return rawSlot;
        }
        int slot = rawSlot - top;
        return slot < 27 ? slot + 9 : slot - 27;
    }

    public ClickType getClick() {
        return click;
    }

    public InventoryAction getAction() {
        return action;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Only stored here; Bukkit passes the cursor on to the player's view.
     */
    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }

    @Override
    public boolean isCancelled() {
        return result == Result.DENY;
    }

    /**
     * Uncancelling gives DEFAULT here, while Bukkit sets ALLOW.
     */
    public void setCancelled(boolean cancel) {
        result = cancel ? Result.DENY : Result.DEFAULT;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
