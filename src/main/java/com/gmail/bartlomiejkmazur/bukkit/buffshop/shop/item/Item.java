/*
 * Base for every shop entry: it holds a price, the item shown in the menu and an optional set of
 * border items, and each subclass turns it into a menu button through getButton. Prices and item
 * objects are saved by name and looked up again through Buffs when read back, so those registries
 * must already hold the named entries before an item is deserialized. Subclasses extend serialize
 * and the map constructor with their own keys.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.AbstractButton;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.NoCost;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.Price;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

@SerializableAs("BS_AbstractShopItem")
public abstract class Item<T extends AbstractButton> implements ConfigurationSerializable
{
    /**
     * Shared free price. Its name is matched literally in the map constructor, so a saved free
     * item comes back as this same instance rather than through a registry lookup.
     */
    public static final Price FREE = new Price("FREE_BUILD_IN", new NoCost());

    protected final Price price;
    protected final ItemObject itemObject;
    /**
     * May be null; null and an empty array both make hasBorder return false.
     */
    protected final ItemObject[] border;
    protected final boolean forceBorder;

    public Item(final Price price, final ItemObject itemObject, final ItemObject[] border, final boolean forceBorder)
    {
        this.price = price;
        this.itemObject = itemObject;
        this.border = border;
        this.forceBorder = forceBorder;
    }

    public Item(Map<String, Object> map)
    {
        String localPrice = map.get("price").toString();
        // serialize saves the price as its name, so reading "FREE_BUILD_IN" restores FREE and any
        // other name goes to the Buffs registry.
        if ("FREE_BUILD_IN".equals(localPrice))
        {
            this.price = FREE;
        }
        else
        {
            this.price = Buffs.getPrice(localPrice);
        }
        this.itemObject = Buffs.getItemObject(map.get("item").toString());
        // The "forceBorder" key is only written together with "border", so it is read only here.
        // Without a border the flag is always false.
        if (map.containsKey("border"))
        {
            final List<String> list = (List<String>) map.get("border");
            this.border = new ItemObject[list.size()];
            for (int i = 0; i < this.border.length; i++)
            {
                border[i] = Buffs.getItemObject(list.get(i));
            }
            this.forceBorder = ((Boolean) map.get("forceBorder")).booleanValue();
        }
        else
        {
            this.border = null;
            forceBorder = false;
        }
    }

    public abstract T getButton(final AbstractMenu menu, final int slot);

    public ItemStack getItemStack()
    {
        return itemObject.getItemStack();
    }

    public boolean isForceBorder()
    {
        return forceBorder;
    }

    public boolean hasBorder()
    {
        if (this.border == null || this.border.length <= 0)
        {
            return false;
        }
        return true;
    }

    public ItemObject[] getBorder()
    {
        return this.border;
    }

    public PlaceholderItem[] getBorderItems()
    {
        // Builds one PlaceholderItem per border entry, in the same order; each one is free and has
        // no border of its own.
        final PlaceholderItem[] placeholderItems = new PlaceholderItem[border.length];
        for (int i = 0; i < placeholderItems.length; i++)
        {
            placeholderItems[i] = new PlaceholderItem(border[i]);
        }
        return placeholderItems;
    }

    public Price getPrice()
    {
        return price;
    }

    public ItemObject getItemObject()
    {
        return itemObject;
    }

    @Override
    public int hashCode()
    {
        // Combines the same four fields that equals compares, using the usual 31 multiplier; a
        // null border adds 0.
        int result = price.hashCode();
        result = 31 * result + itemObject.hashCode();
        result = 31 * result + (border != null ? Arrays.hashCode(border) : 0);
        result = 31 * result + (forceBorder ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof Item))
            return false;

        final Item item = (Item) o;

        // The price takes part by name only, since Price.equals compares names.
        return forceBorder == item.forceBorder &&
                Arrays.equals(border, item.border) &&
                itemObject.equals(item.itemObject) &&
                price.equals(item.price);

    }

    @Override
    public String toString()
    {
        return "Item{" + "price=" + price +
                ", itemObject=" + itemObject +
                ", border=" + Arrays.toString(border) +
                ", forceBorder=" + forceBorder +
                '}';
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new HashMap<>(4);
        map.put("price", price.getName());
        map.put("item", itemObject.getName());
        // Border entries are written as a list of item object names, which the map constructor
        // looks up one by one when reading them back.
        if (this.border != null)
        {
            final Collection<String> list = new ArrayList<>(this.border.length);
            for (final ItemObject io : this.border)
            {
                list.add(io.getName());
            }
            map.put("border", list);
            map.put("forceBorder", forceBorder);
        }
        return map;
    }
}
