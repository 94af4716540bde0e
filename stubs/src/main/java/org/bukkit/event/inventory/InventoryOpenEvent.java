// Stand-in for the Bukkit API (stubs/): a player is about to open an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final InventoryView view;

    public InventoryOpenEvent(InventoryView view) {
        this.view = view;
    }

    public HumanEntity getPlayer() {
        return view.getPlayer();
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    /** Nothing in the stand-in cancels an opening. */
    public boolean isCancelled() {
        return false;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
