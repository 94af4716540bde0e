/*
 * Keeps each online player's buffs in the Buffs registry for the length of their session. On join
 * the player's PlayerBuffs is loaded by UUID, registered and activated. On kick or quit the same
 * entry is deactivated, saved and then dropped from the registry.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoinQuitListener implements Listener {

    public static void init() {
        Bukkit.getPluginManager().registerEvents(new PlayerJoinQuitListener(), BuffShop.getInstance());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Keeps the name of every player who joins, so buffs can be found by nickname later.
        Cfg.getCfg().addUUID(event.getPlayer());
        PlayerBuffs playerBuffs = Cfg.getLoader().loadPlayerBuffs(event.getPlayer().getUniqueId());
        Buffs.addPlayerBuffs(playerBuffs);
        playerBuffs.activateBuffs();
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerKick(PlayerKickEvent event) {
        onPlayerDisappear(event);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerQuit(PlayerQuitEvent event) {
        onPlayerDisappear(event);
    }

    /**
     * Shared by kick and quit. If both fire for one player, the first call removes the entry, so
     * the second finds null and returns, and the buffs are deactivated and saved once. Removal
     * comes last so the entry is still found until it has been saved.
     */
    private void onPlayerDisappear(PlayerEvent event) {
        PlayerBuffs buffs = Buffs.getPlayerBuffs(event.getPlayer());
        if (buffs == null) {
            return;
        }
        buffs.deactivateBuffs();
        buffs.save();
        Buffs.removePlayerBuffs(event.getPlayer());
    }
}
