/*
 * Shields players' buffs from splash potions. It gathers the real players hit by the splash,
 * skipping entities tagged with npc metadata, and checks every effect of the thrown potion against
 * each player's active buffs of the same type. If any buff cannot be overridden, that player's
 * intensity is set to zero, so none of the potion's effects reach them, not just the clashing one.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.ActiveEffect;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;

import java.util.Collection;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.potion.PotionEffect;

public class PotionSplashListener implements Listener {

    public static void init() {
        Bukkit.getPluginManager().registerEvents(new PotionSplashListener(), BuffShop.getInstance());
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = false)
    public void onPotionSplash(PotionSplashEvent event) {
        // Sized to the affected count; a set, so each player is checked once.
        Collection<Player> affectedPlayers = new HashSet<>(event.getAffectedEntities().size());
        for (LivingEntity entity : event.getAffectedEntities()) {
            if (!(entity instanceof Player) || entity.hasMetadata("npc")) {
                continue;
            }
            affectedPlayers.add((Player) entity);
        }
        ThrownPotion potion = event.getPotion();
        for (Player player : affectedPlayers) {
            PlayerBuffs playerBuffs = Buffs.getPlayerBuffs(player);
            for (PotionEffect potionEffect : potion.getEffects()) {
                Collection<ActiveEffect> activeEffects = playerBuffs.getActiveEffects(potionEffect.getType());
                for (ActiveEffect activeEffect : activeEffects) {
                    if (activeEffect.getEffect().canOverride(potionEffect)) {
                        continue;
                    }
                    event.setIntensity(player, 0.0);
                    // One refusal is enough to zero this player, so the remaining buffs of this
                    // type are not asked; the outer loop still goes on through the potion's other
                    // effects.
                    break;
                }
            }
        }
    }
}
