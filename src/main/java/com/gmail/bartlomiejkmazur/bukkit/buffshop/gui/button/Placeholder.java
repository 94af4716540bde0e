/*
 * A filler slot: a click still passes the parent's funds check and payment, and then nothing else
 * happens.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.PlaceholderItem;
import com.google.common.base.Optional;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public final class Placeholder extends SimpleShopActionButton<PlaceholderItem> {
    public Placeholder(AbstractMenu menu, int slot, ItemStack itemStack, PlaceholderItem placeholderItem) {
        super(menu, slot, itemStack, placeholderItem);
    }

    @Override
    public void onPay(ClickType clickType, InventoryAction action, Optional<InventoryClickEvent> eventOptional) {
    }
}
