/*
 * Shop entry whose button is a CloseButton. It carries only the common price, display item and
 * border data from Item and adds no fields of its own, so its configuration form is exactly
 * Item's.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.CloseButton;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.Price;

import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("BS_ShopClose")
public class CloseItem extends Item<CloseButton>
{
    public CloseItem(final Price price, final ItemObject itemObject, final ItemObject[] border, final boolean forceBorder)
    {
        super(price, itemObject, border, forceBorder);
    }

    public CloseItem(final Price price, final ItemObject itemObject)
    {
        this(price, itemObject, null, false);
    }

    public CloseItem(final ItemObject itemObject, final ItemObject[] border, final boolean forceBorder)
    {
        // Constructors without a price fall back to the shared FREE price. Those without a border
        // pass null and false, which hasBorder reports as no border.
        this(FREE, itemObject, border, forceBorder);
    }

    public CloseItem(final ItemObject itemObject)
    {
        this(FREE, itemObject, null, false);
    }

    public CloseItem(Map<String, Object> map)
    {
        super(map);
    }

    @Override
    public CloseButton getButton(final AbstractMenu menu, final int slot)
    {
        return new CloseButton(menu, slot, getItemStack(), this);
    }
}
