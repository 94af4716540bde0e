/*
 * Keeps a potion's custom effects as Bukkit PotionEffect objects, taken from a PotionMeta or
 * rebuilt from saved maps, and adds them to a potion meta. The effects are not saved as
 * serializable objects. Instead, serialize writes each one as a plain map, and the map constructor
 * reads exactly those four keys back.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * The custom effects of a potion, each saved as a map of type, duration, amplifier and ambient.
 */
@SerializableAs("BS_PotionMeta")
public class PotionDataBuilder implements MetaBuilder
{
    private final List<PotionEffect> effects;

    PotionDataBuilder(final PotionMeta meta)
    {
        // Copied so the builder does not share the meta's list.
        this.effects = new ArrayList<>(meta.getCustomEffects());
    }

    public PotionDataBuilder(Map<String, Object> map)
    {
        this.effects = new ArrayList<>();
        if (map.get("effects") != null)
        {
            for (final Object o : (List<?>) map.get("effects"))
            {
                final Map<?, ?> effect = (Map<?, ?>) o;
                // Type, duration and amplifier are required, and getByName must know the type
                // name. Ambient is false when absent.
                effects.add(new PotionEffect(PotionEffectType.getByName(effect.get("type").toString()),
                        ((Number) effect.get("duration")).intValue(), ((Number) effect.get("amplifier")).intValue(),
                        Boolean.TRUE.equals(effect.get("ambient"))));
            }
        }
    }

    @Override
    public void apply(final ItemMeta meta)
    {
        if (!(meta instanceof PotionMeta))
        {
            return;
        }
        // The true flag overwrites an effect of the same type already on the meta, so applying
        // twice keeps one of each type.
        for (final PotionEffect effect : effects)
        {
            ((PotionMeta) meta).addCustomEffect(effect, true);
        }
    }

    @Override
    public Map<String, Object> serialize()
    {
        final List<Map<String, Object>> list = new ArrayList<>(effects.size());
        for (final PotionEffect effect : effects)
        {
            final Map<String, Object> effectMap = new LinkedHashMap<>();
            effectMap.put("type", effect.getType().getName());
            effectMap.put("duration", effect.getDuration());
            effectMap.put("amplifier", effect.getAmplifier());
            effectMap.put("ambient", effect.isAmbient());
            list.add(effectMap);
        }
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("effects", list);
        return map;
    }
}
