/*
 * A named ItemStack that can be saved in Bukkit configuration under the alias BS_ItemObject.
 * serialize stores the ItemBuilder map of the stack plus its name under the _NAME_ key. The map
 * constructor rebuilds the stack through ItemBuilder and reads the name back from that key.
 * Equality and hashing use the name alone, so two objects with the same name but different stacks
 * are equal.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.ItemBuilder;

import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

@SerializableAs("BS_ItemObject")
public class ItemObject implements ConfigurationSerializable {

    private final String name;
    private final ItemStack itemStack;

    public ItemObject(String name, ItemStack itemStack) {
        this.name = name;
        this.itemStack = itemStack;
    }

    public ItemObject(Map<String, Object> map) {
        this.itemStack = new ItemBuilder(map).build();
        this.name = (String) map.get("_NAME_");
    }

    public String getName() {
        return name;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // ItemObject.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        ItemObject that = (ItemObject) o;
        return name.equals(that.name);
    }

    @Override
    public String toString() {
        return "ItemObject{name='" + name + '\'' + ", itemStack=" + itemStack + '}';
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = ItemBuilder.newItem(itemStack).serialize();
        map.put("_NAME_", name);
        return map;
    }
}
