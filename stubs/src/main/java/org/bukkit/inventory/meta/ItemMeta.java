// Stand-in for the Bukkit API (stubs/): the display name, lore and enchantments of an item.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasLore();
    List<String> getLore();
    void setLore(List<String> lore);
    Map<Enchantment, Integer> getEnchants();
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
    ItemMeta clone();
}
