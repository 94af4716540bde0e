/*
 * Captures a firework rocket's flight power and its list of effects from an item's meta, writes
 * them to a map for saving and reads them back, and puts them onto another firework meta. Each
 * effect is held as a FireworkEffectBuilder, which is saved as its own object inside the list and
 * turned into a Bukkit effect only when apply runs.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.FireworkEffect;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A firework rocket's power and effects.
 */
@SerializableAs("BS_FireworkMeta")
public class FireworkBuilder implements MetaBuilder
{
    private final int power;
    private final List<FireworkEffectBuilder> effects = new ArrayList<>();

    FireworkBuilder(final FireworkMeta meta)
    {
        this.power = meta.getPower();
        for (final FireworkEffect effect : meta.getEffects())
        {
            effects.add(new FireworkEffectBuilder(effect));
        }
    }

    /**
     * The effects arrive already built back into FireworkEffectBuilder objects.
     */
    public FireworkBuilder(Map<String, Object> map)
    {
        // A missing power loads as 0. Any Number is accepted and narrowed with intValue, so a
        // value read as a Long or Double still loads.
        this.power = (map.get("power") == null) ? 0 : ((Number) map.get("power")).intValue();
        if (map.get("effects") != null)
        {
            for (final Object effect : (List<?>) map.get("effects"))
            {
                effects.add((FireworkEffectBuilder) effect);
            }
        }
    }

    @Override
    public void apply(final ItemMeta meta)
    {
        if (!(meta instanceof FireworkMeta))
        {
            return;
        }
        final FireworkMeta fireworkMeta = (FireworkMeta) meta;
        fireworkMeta.setPower(power);
        for (final FireworkEffectBuilder effect : effects)
        {
            // addEffect appends, so effects already on the target meta stay and these come after
            // them.
            fireworkMeta.addEffect(effect.build());
        }
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("power", power);
        // The list is copied so the returned map does not share the builder's own list.
        map.put("effects", new ArrayList<>(effects));
        return map;
    }
}
