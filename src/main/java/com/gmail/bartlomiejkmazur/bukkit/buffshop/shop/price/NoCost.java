/*
 * Cost that is always affordable and charges nothing; its configuration form is an empty map.
 * Item.FREE is built from it.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;

@SerializableAs("BS_CostFree")
public class NoCost implements Cost
{
    public NoCost()
    {
    }

    /**
     * Read back from configuration: a free cost has no values.
     */
    public NoCost(final Map<String, Object> map)
    {
    }

    @Override
    public boolean canPay(final Player player)
    {
        // No check is made against the player, so a Price that holds only this cost always passes
        // canPay.
        return true;
    }

    @Override
    public void pay(final Player player)
    {

    }

    @Override
    public Map<String, Object> serialize()
    {
        return new HashMap<>(0);
    }
}
