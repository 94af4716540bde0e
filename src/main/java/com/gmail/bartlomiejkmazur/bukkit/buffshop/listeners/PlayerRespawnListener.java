/*
 * Puts a player's buffs back after a respawn by calling activateBuffs on the PlayerBuffs held in
 * the Buffs registry, the same object the death listener ended through onDie.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerRespawnListener implements Listener {

    public static void init() {
        Bukkit.getPluginManager().registerEvents(new PlayerRespawnListener(), BuffShop.getInstance());
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = false)
    public void onPlayerRespawn(final PlayerRespawnEvent event) {
        // Activation is handed to Utils.runTask instead of running in the handler. The event is
        // captured final so the task can read its player, and the registry lookup happens only
        // when the task runs.
        Utils.runTask(new Runnable() {
            @Override
            public void run() {
                // A player entity with no entry in Buffs, such as an NPC, has no buffs to put back.
                final PlayerBuffs playerBuffs = Buffs.getPlayerBuffs(event.getPlayer());
                if (playerBuffs != null) playerBuffs.activateBuffs();
            }
        });
    }
}
