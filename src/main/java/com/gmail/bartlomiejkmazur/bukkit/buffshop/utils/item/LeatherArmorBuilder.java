/*
 * Keeps a leather armour colour as one packed RGB integer, read from a LeatherArmorMeta or a saved
 * map, and sets it back on a leather meta.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * The colour of a piece of leather armour.
 */
@SerializableAs("BS_LeatherArmorMeta")
public class LeatherArmorBuilder implements MetaBuilder
{
    private final int color;

    LeatherArmorBuilder(final LeatherArmorMeta meta)
    {
        this.color = meta.getColor().asRGB();
    }

    public LeatherArmorBuilder(Map<String, Object> map)
    {
        // The color key is required; a missing one throws while loading.
        this.color = ((Number) map.get("color")).intValue();
    }

    @Override
    public void apply(final ItemMeta meta)
    {
        // fromRGB needs a value from 0 to 0xFFFFFF. For example, 255 gives pure blue.
        if (meta instanceof LeatherArmorMeta)
        {
            ((LeatherArmorMeta) meta).setColor(Color.fromRGB(color));
        }
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("color", color);
        return map;
    }
}
