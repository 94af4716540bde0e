// Stand-in for the Bukkit API (stubs/): a splash potion in flight.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;

public interface ThrownPotion extends Entity {
    Collection<PotionEffect> getEffects();
}
