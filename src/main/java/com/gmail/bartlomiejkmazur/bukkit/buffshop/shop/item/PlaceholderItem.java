/*
 * Shop entry that shows a Placeholder button. Item.getBorderItems builds these from border
 * entries. The constructors take no price argument, so new instances use FREE, while the map
 * constructor takes whatever price was saved.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.Placeholder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;

import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("BS_PlaceholderItem")
public class PlaceholderItem extends Item<Placeholder>
{
    public PlaceholderItem(final ItemObject itemObject, final ItemObject[] border, final boolean forceBorder)
    {
        super(FREE, itemObject, border, forceBorder);
    }

    public PlaceholderItem(final ItemObject itemObject)
    {
        super(FREE, itemObject, null, false);
    }

    public PlaceholderItem(final Map<String, Object> map)
    {
        super(map);
    }

    @Override
    public Placeholder getButton(final AbstractMenu menu, final int slot)
    {
        return new Placeholder(menu, slot, getItemStack(), this);
    }
}
