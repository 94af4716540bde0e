/*
 * Shop entry that sells a buff: it adds a Buff to the common Item data and shows it as a
 * BuffButton. The buff is saved by name under "buff" and looked up through Buffs when read back,
 * so the buff registry must know that name first. Equality and hashing extend Item's with the
 * buff.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Buff;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.BuffButton;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.Price;

import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("BS_ShopItem")
public class ShopItem extends Item<BuffButton>
{
    protected final Buff buff;

    public ShopItem(final Price price, final ItemObject itemObject, final ItemObject[] border,
                    final boolean forceBorder, final Buff buff)
    {
        super(price, itemObject, border, forceBorder);
        this.buff = buff;
    }

    public ShopItem(Map<String, Object> map)
    {
        super(map);
        // The buff lookup runs after super(map), so the price, item and border are resolved before
        // the buff.
        this.buff = Buffs.getBuff(map.get("buff").toString());
    }

    @Override
    public BuffButton getButton(final AbstractMenu menu, final int slot)
    {
        return new BuffButton(menu, slot, getItemStack(), this);
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + buff.hashCode();
        return result;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof ShopItem))
            return false;
        // Item.equals accepts any Item, so the ShopItem type check above is what stops other
        // subclasses from comparing equal.
        if (!super.equals(o))
            return false;

        final ShopItem shopItem = (ShopItem) o;

        return buff.equals(shopItem.buff);

    }

    @Override
    public String toString()
    {
        return "ShopItem{" + "buff=" + buff + "} " + super.toString();
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = super.serialize();
        map.put("buff", buff.getName());
        return map;
    }

    public Buff getBuff()
    {
        return this.buff;
    }
}
