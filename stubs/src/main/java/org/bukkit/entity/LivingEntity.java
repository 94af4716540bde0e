// Stand-in for the Bukkit API (stubs/): an entity that carries potion effects.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    /** Replaces an effect of the same type only when stronger, or as strong and longer; adds when none. */
    boolean addPotionEffect(PotionEffect effect);

    /** With force, always replaces. */
    boolean addPotionEffect(PotionEffect effect, boolean force);

    void removePotionEffect(PotionEffectType type);

    /** A copy. */
    Collection<PotionEffect> getActivePotionEffects();
}
