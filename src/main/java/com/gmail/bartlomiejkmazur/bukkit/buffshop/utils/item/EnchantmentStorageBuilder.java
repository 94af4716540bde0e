/*
 * Holds the stored enchantments of an enchanted book as an enchantment-to-level map. The map is
 * taken from an EnchantmentStorageMeta or from a serialized map through
 * ItemBuilder.readEnchantments, and is written out through ItemBuilder.writeEnchantments.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The enchantments stored in an enchanted book.
 */
@SerializableAs("BS_EnchantmentStorageMeta")
public class EnchantmentStorageBuilder implements MetaBuilder
{
    private final Map<Enchantment, Integer> enchantments;

    EnchantmentStorageBuilder(final EnchantmentStorageMeta meta)
    {
        // A copy that keeps the meta's order.
        this.enchantments = new LinkedHashMap<>(meta.getStoredEnchants());
    }

    public EnchantmentStorageBuilder(Map<String, Object> map)
    {
        this.enchantments = ItemBuilder.readEnchantments(map.get("enchantments"));
    }

    @Override
    public void apply(final ItemMeta meta)
    {
        // Meta of any other kind is left unchanged.
        if (!(meta instanceof EnchantmentStorageMeta))
        {
            return;
        }
        // The true flag ignores the level restriction, so a level above an enchantment's normal
        // maximum is kept as stored.
        for (final Map.Entry<Enchantment, Integer> entry : enchantments.entrySet())
        {
            ((EnchantmentStorageMeta) meta).addStoredEnchant(entry.getKey(), entry.getValue(), true);
        }
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("enchantments", ItemBuilder.writeEnchantments(enchantments));
        return map;
    }
}
