/*
 * Holds one firework burst (its shape, colours, fade colours, flicker and trail) taken from a
 * Bukkit FireworkEffect, and saves and restores it as a map. Colours are kept as packed RGB
 * integers so they are saved as plain numbers. toColors turns them back into Color objects when
 * build makes a new FireworkEffect. FireworkBuilder calls build for each rocket effect, while
 * apply sets the single effect of a firework-star meta.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One firework effect: one of a rocket's effects, or the effect of a firework star.
 */
@SerializableAs("BS_FireworkEffectMeta")
public class FireworkEffectBuilder implements MetaBuilder
{
    private final FireworkEffect.Type type;
    private final List<Integer> colors;
    private final List<Integer> fadeColors;
    private final boolean flicker;
    private final boolean trail;

    FireworkEffectBuilder(final FireworkEffect effect)
    {
        this.type = effect.getType();
        this.colors = new ArrayList<>();
        for (final Color color : effect.getColors())
        {
            colors.add(color.asRGB());
        }
        this.fadeColors = new ArrayList<>();
        for (final Color color : effect.getFadeColors())
        {
            fadeColors.add(color.asRGB());
        }
        this.flicker = effect.hasFlicker();
        this.trail = effect.hasTrail();
    }

    public FireworkEffectBuilder(Map<String, Object> map)
    {
        // The type is saved by its enum name. valueOf needs the exact name, so a missing key or a
        // name not in FireworkEffect.Type throws while loading.
        this.type = FireworkEffect.Type.valueOf(map.get("type").toString());
        this.colors = rgbList(map.get("colors"));
        this.fadeColors = rgbList(map.get("fadeColors"));
        // Only a stored Boolean true counts; a missing key or any other value gives false.
        this.flicker = Boolean.TRUE.equals(map.get("flicker"));
        this.trail = Boolean.TRUE.equals(map.get("trail"));
    }

    private static List<Integer> rgbList(final Object list)
    {
        final List<Integer> rgbList = new ArrayList<>();
        if (list != null)
        {
            for (final Object rgb : (List<?>) list)
            {
                // Each entry must be a Number. For example, a saved 16711680 stays 16711680, the
                // packed RGB of pure red.
                rgbList.add(((Number) rgb).intValue());
            }
        }
        return rgbList;
    }

    private static List<Color> toColors(final List<Integer> rgbList)
    {
        final List<Color> colors = new ArrayList<>(rgbList.size());
        for (final int rgb : rgbList)
        {
            // fromRGB accepts only 0 to 0xFFFFFF, so a larger saved value throws here.
            colors.add(Color.fromRGB(rgb));
        }
        return colors;
    }

    FireworkEffect build()
    {
        return FireworkEffect.builder().with(type).withColor(toColors(colors)).withFade(toColors(fadeColors))
                .flicker(flicker).trail(trail).build();
    }

    @Override
    public void apply(final ItemMeta meta)
    {
        if (meta instanceof FireworkEffectMeta)
        {
            ((FireworkEffectMeta) meta).setEffect(build());
        }
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("colors", new ArrayList<>(colors));
        map.put("fadeColors", new ArrayList<>(fadeColors));
        map.put("flicker", flicker);
        map.put("trail", trail);
        return map;
    }
}
