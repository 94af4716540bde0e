/*
 * A Cost paid in items, which exposes the stack that represents it.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price;

import org.bukkit.inventory.ItemStack;

public interface ItemCost extends Cost
{
    public ItemStack getItemStack();
}
