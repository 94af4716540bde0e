/*
 * A shop entry that is charged like any other priced button and whose only effect after payment is
 * closing the menu; a failed funds check leaves the menu open and sends the no-money message
 * instead.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.CloseItem;
import com.google.common.base.Optional;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class CloseButton extends SimpleShopActionButton<CloseItem> {
    public CloseButton(AbstractMenu menu, int slot, ItemStack itemStack, CloseItem closeItem) {
        super(menu, slot, itemStack, closeItem);
    }

    @Override
    public void onPay(ClickType clickType, InventoryAction action, Optional<InventoryClickEvent> eventOptional) {
        this.menu.close();
    }
}
