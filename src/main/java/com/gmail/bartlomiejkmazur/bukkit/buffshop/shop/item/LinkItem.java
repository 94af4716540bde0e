/*
 * Shop entry that shows a LinkButton carrying the name of another shop, stored under the
 * "linkedShop" key on top of the common Item data. Equality and hashing use that name alone, so
 * two link items that point to the same shop count as equal whatever their price, icon or border.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.LinkButton;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.Price;

import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("BS_ShopLink")
public class LinkItem extends Item<LinkButton>
{
    /**
     * Name of the target shop; it is passed unchanged to every LinkButton this item builds.
     */
    private final String linkedShop;

    public LinkItem(final Price price, final ItemObject itemObject, final ItemObject[] border, final boolean forceBorder,
                    final String linkedShop)
    {
        super(price, itemObject, border, forceBorder);
        this.linkedShop = linkedShop;
    }

    public LinkItem(final ItemObject itemObject, final ItemObject[] border, final boolean forceBorder, final String linkedShop)
    {
        this(FREE, itemObject, border, forceBorder, linkedShop);
    }

    public LinkItem(final ItemObject itemObject, final String linkedShop)
    {
        this(FREE, itemObject, null, false, linkedShop);
    }

    public LinkItem(final Price price, final ItemObject itemObject, final String linkedShop)
    {
        this(price, itemObject, null, false, linkedShop);
    }

    public LinkItem(Map<String, Object> map)
    {
        super(map);
        this.linkedShop = map.get("linkedShop").toString();
    }

    @Override
    public LinkButton getButton(final AbstractMenu menu, final int slot)
    {
        return new LinkButton(menu, slot, getItemStack(), this, linkedShop);
    }

    @Override
    public int hashCode()
    {
        return linkedShop.hashCode();
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof LinkItem))
            return false;

        final LinkItem linkItem = (LinkItem) o;

        // Compares only linkedShop and not the inherited fields, which matches hashCode.
        return linkedShop.equals(linkItem.linkedShop);

    }

    @Override
    public String toString()
    {
        return "LinkItem{" + "linkedShop='" + linkedShop + '\'' +
                "} " + super.toString();
    }

    @Override
    public Map<String, Object> serialize()
    {
        // Starts from Item's map, so the price, item and border keys are kept and the target name
        // is added beside them.
        final Map<String, Object> map = super.serialize();
        map.put("linkedShop", linkedShop);
        return map;
    }

    public String getLinkedShop()
    {
        return linkedShop;
    }
}
