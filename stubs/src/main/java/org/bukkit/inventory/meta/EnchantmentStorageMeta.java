// Stand-in for the Bukkit API (stubs/): the meta of an enchanted book (stored enchantments).
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
    Map<Enchantment, Integer> getStoredEnchants();
    boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
}
