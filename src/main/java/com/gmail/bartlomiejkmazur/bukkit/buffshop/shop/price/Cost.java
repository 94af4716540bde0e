/*
 * Contract for one part of a price: canPay checks whether the player can afford it and pay charges
 * it.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Player;

public interface Cost extends ConfigurationSerializable
{
    public boolean canPay(final Player player);

    public void pay(final Player player);
}
