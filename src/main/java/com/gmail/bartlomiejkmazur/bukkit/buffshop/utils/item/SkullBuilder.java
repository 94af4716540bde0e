/*
 * Keeps the owner name of a player head, read from a SkullMeta or a saved map, and sets it on a
 * skull meta.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * The owner of a player head.
 */
@SerializableAs("BS_SkullMeta")
public class SkullBuilder implements MetaBuilder
{
    private final String owner;

    SkullBuilder(final SkullMeta meta)
    {
        this.owner = meta.getOwner();
    }

    public SkullBuilder(Map<String, Object> map)
    {
        // The owner key is optional. serialize omits it for a head without an owner, and such a
        // head loads back as null.
        this.owner = (String) map.get("owner");
    }

    @Override
    public void apply(final ItemMeta meta)
    {
        // A null owner leaves the meta as it is rather than clearing an existing owner.
        if ((owner != null) && (meta instanceof SkullMeta))
        {
            ((SkullMeta) meta).setOwner(owner);
        }
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        if (owner != null)
        {
            map.put("owner", owner);
        }
        return map;
    }
}
