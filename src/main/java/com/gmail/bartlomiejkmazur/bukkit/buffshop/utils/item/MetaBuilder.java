package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The part of an item's meta that belongs to its kind (potion, book, ...), saved as its own
 * object inside an ItemBuilder's map.
 */
interface MetaBuilder extends ConfigurationSerializable
{
    /**
     * Puts this data on the given meta; a meta of another kind is left as it is.
     */
    void apply(ItemMeta meta);
}
