/*
 * Copies a map item's scaling flag from a MapMeta into a one-key map and back onto a MapMeta.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.MapMeta;

/**
 * Whether a map item scales.
 */
@SerializableAs("BS_MapMeta")
public class MapBuilder implements MetaBuilder
{
    private final boolean scaling;

    MapBuilder(final MapMeta meta)
    {
        this.scaling = meta.isScaling();
    }

    public MapBuilder(Map<String, Object> map)
    {
        // Only a stored Boolean true turns scaling on; a missing key or any other value leaves it
        // off.
        this.scaling = Boolean.TRUE.equals(map.get("scaling"));
    }

    @Override
    public void apply(final ItemMeta meta)
    {
        // Any other meta kind is skipped, so the flag never lands on a non-map item.
        if (meta instanceof MapMeta)
        {
            ((MapMeta) meta).setScaling(scaling);
        }
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("scaling", scaling);
        return map;
    }
}
