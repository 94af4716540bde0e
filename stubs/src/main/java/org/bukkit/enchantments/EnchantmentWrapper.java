// Stand-in for the Bukkit API (stubs/): an enchantment named by id (the name of the known one of that id).
package org.bukkit.enchantments;

public class EnchantmentWrapper extends Enchantment {
    public EnchantmentWrapper(int id) {
        super(id, getById(id) == null ? null : getById(id).getName());
    }
}
