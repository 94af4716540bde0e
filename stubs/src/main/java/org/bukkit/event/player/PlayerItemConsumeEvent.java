// Stand-in for the Bukkit API (stubs/): a player eats or drinks an item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's, this event cannot be cancelled.
 */
public class PlayerItemConsumeEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();
    private ItemStack item;

    public PlayerItemConsumeEvent(Player player, ItemStack item) {
        super(player);
        this.item = item;
    }

    /** A copy: changes reach the stack the server applies after the event only through setItem. */
    public ItemStack getItem() {
        return item.clone();
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
