/*
 * When a player drinks a potion, removes from it each custom effect that would clash with a buff
 * the player already holds. For every custom effect on the potion it asks each of the player's
 * active buffs of the same type whether that buff can be overridden by the potion's effect. Any
 * refusal marks the type for removal, and the trimmed meta is written back so the drink applies
 * only the remaining effects.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.ActiveEffect;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;

import java.util.Collection;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerItemConsumeListener implements Listener {

    public static void init() {
        Bukkit.getPluginManager().registerEvents(new PlayerItemConsumeListener(), BuffShop.getInstance());
    }

    /**
     * Runs at HIGHEST and skips cancelled events, so the potion is trimmed only when the drink is
     * going ahead.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        final ItemStack item = event.getItem();
        // Only the plain potion material is checked; every other consumable passes through
        // untouched.
        if (item.getType() != Material.POTION) {
            return;
        }
        PotionMeta meta = (PotionMeta) item.getItemMeta();
        PlayerBuffs playerBuffs = Buffs.getPlayerBuffs(event.getPlayer());
        // A set, so a type refused by several active buffs is removed once. An effect type with no
        // active buffs never enters it, so that effect stays on the potion.
        Collection<PotionEffectType> toRemove = new HashSet<>(5);
        for (PotionEffect potionEffect : meta.getCustomEffects()) {
            Collection<ActiveEffect> activeEffects = playerBuffs.getActiveEffects(potionEffect.getType());
            for (ActiveEffect activeEffect : activeEffects) {
                if (activeEffect.getEffect().canOverride(potionEffect)) {
                    continue;
                }
                toRemove.add(potionEffect.getType());
            }
        }
        for (PotionEffectType effect : toRemove) {
            meta.removeCustomEffect(effect);
        }
        // The meta and the event's item are copies, so the stripped effects only take hold once
        // written back to the item and the item back to the event.
        item.setItemMeta(meta);
        event.setItem(item);
    }
}
