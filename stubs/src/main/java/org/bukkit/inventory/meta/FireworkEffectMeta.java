// Stand-in for the Bukkit API (stubs/): the meta of a firework star.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkEffectMeta extends ItemMeta {
    boolean hasEffect();
    FireworkEffect getEffect();
    void setEffect(FireworkEffect effect);
}
