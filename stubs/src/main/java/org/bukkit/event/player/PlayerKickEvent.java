// Stand-in for the Bukkit API (stubs/): a player is kicked (the quit follows).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's, not cancellable.
 */
public class PlayerKickEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    public PlayerKickEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
