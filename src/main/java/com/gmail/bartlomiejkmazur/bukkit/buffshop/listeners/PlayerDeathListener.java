package com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {

    public static void init() {
        Bukkit.getPluginManager().registerEvents(new PlayerDeathListener(), BuffShop.getInstance());
    }

    /**
     * Runs even for cancelled death events, so buffs are told of every death.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = false)
    public void onPlayerDeath(PlayerDeathEvent event) {
        // Assumes every dying player has an entry in Buffs; a player with no loaded buffs would
        // make this call fail on null.
        Buffs.getPlayerBuffs(event.getEntity()).onDie();
    }
}
