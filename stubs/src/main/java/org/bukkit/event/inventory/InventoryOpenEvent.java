// Stand-in for the Bukkit API (stubs/): a player is about to open an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final InventoryView view;
    private boolean cancelled;

    public InventoryOpenEvent(InventoryView view) {
        this.view = view;
    }

    public HumanEntity getPlayer() {
        return view.getPlayer();
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
