/*
 * Ends a player's buffs when they die: on each death it looks up that player's PlayerBuffs in the
 * Buffs registry and calls onDie on it.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {

    /**
     * Registers a new listener instance under the BuffShop plugin, so each call adds another
     * handler and a second call would run onDie twice per death.
     */
    public static void init() {
        Bukkit.getPluginManager().registerEvents(new PlayerDeathListener(), BuffShop.getInstance());
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = false)
    public void onPlayerDeath(PlayerDeathEvent event) {
        // A player entity with no entry in Buffs, such as an NPC, has no buffs to end.
        final PlayerBuffs playerBuffs = Buffs.getPlayerBuffs(event.getEntity());
        if (playerBuffs != null) playerBuffs.onDie();
    }
}
