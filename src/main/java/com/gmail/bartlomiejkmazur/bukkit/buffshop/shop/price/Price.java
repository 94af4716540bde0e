/*
 * Named bundle of costs that must all be met: canPay checks each cost in order and pay charges
 * each one. Configuration stores the name under "NAME" and the costs as a list under "price".
 * Equality and hashing use the name alone, so items compare prices by name.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;

@SerializableAs("BS_Price")
public class Price implements ConfigurationSerializable
{
    private static final Cost[] EMPTY = new Cost[0];

    private final String name;
    /**
     * Holds the array as passed to the constructor; an empty array means there is nothing to pay.
     */
    private final Cost[] price;

    public Price(final String name, final Cost... price)
    {
        this.name = name;
        this.price = price;
    }

    public Price(Map<String, Object> map)
    {
        this.name = map.get("NAME").toString();
        final List<Cost> costs = (List<Cost>) map.get("price");
        // A missing list and an empty list both map to the shared EMPTY array.
        if (costs != null && !costs.isEmpty())
        {
            this.price = costs.toArray(new Cost[costs.size()]);
        }
        else
        {
            this.price = EMPTY;
        }
    }

    public Cost[] getPrice()
    {
        return this.price;
    }

    public String getName()
    {
        return name;
    }

    public boolean canPay(final Player player)
    {
        // Stops at the first cost the player cannot pay; with no costs the result is true.
        for (final Cost cost : price)
        {
            if (!cost.canPay(player))
            {
                return false;
            }
        }
        return true;
    }

    public void pay(final Player player)
    {
        // Charges every cost without calling canPay itself, so callers choose whether to check
        // first.
        for (final Cost cost : price)
        {
            cost.pay(player);
        }
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new HashMap<>(2);
        map.put("NAME", name);
        map.put("price", Arrays.asList(this.price));
        return map;
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof Price))
            return false;

        final Price price = (Price) o;

        return name.equals(price.name);

    }

    @Override
    public String toString()
    {
        return "Price{" + "name='" + name + '\'' +
                ", price=" + Arrays.toString(price) +
                '}';
    }
}
