// Stand-in for the Bukkit API (stubs/): the meta of a potion (its custom effects).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface PotionMeta extends ItemMeta {
    List<PotionEffect> getCustomEffects();
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);
    boolean removeCustomEffect(PotionEffectType type);
}
