/*
 * Cost of a fixed amount of money, checked and charged through the plugin's Vault class and stored
 * under the "money" key. Equality uses Double.compare and the hash uses the double's bit pattern,
 * so the two agree.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Vault;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;

@SerializableAs("BS_CostMoney")
public class MoneyCost implements Cost
{
    private final double money;

    public MoneyCost(final double money)
    {
        this.money = money;
    }

    public MoneyCost(Map<String, Object> map)
    {
        // Read through Number so that both integer and decimal values in configuration are
        // accepted; for example, 50 becomes 50.0.
        this.money = ((Number) map.get("money")).doubleValue();
    }

    public double getMoney()
    {
        return money;
    }

    @Override
    public boolean canPay(final Player player)
    {
        return Vault.canPay(player, money);
    }

    @Override
    public void pay(final Player player)
    {
        Vault.pay(player, money);
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new HashMap<>(1);
        map.put("money", money);
        return map;
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit pattern into 32 bits by XOR of its two halves; 0.0 has all bits zero
        // and hashes to 0.
        final long temp = Double.doubleToLongBits(money);
        return (int) (temp ^ (temp >>> 32));
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final MoneyCost moneyCost = (MoneyCost) o;

        return Double.compare(moneyCost.money, money) == 0;

    }

    @Override
    public String toString()
    {
        return "MoneyCost{" + "money=" + money +
                '}';
    }
}
