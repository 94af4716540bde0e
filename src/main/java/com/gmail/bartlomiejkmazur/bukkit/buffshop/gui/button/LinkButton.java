/*
 * After payment, closes the current menu and opens, for the same player, the menu of the shop
 * named by the stored string.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.LinkItem;
import com.google.common.base.Optional;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class LinkButton extends SimpleShopActionButton<LinkItem> {
    /**
     * Looked up through Buffs.getShop on every click rather than at construction.
     */
    private final String shop;

    public LinkButton(AbstractMenu menu, int slot, ItemStack item, LinkItem linkItem, final String shop) {
        super(menu, slot, item, linkItem);
        this.shop = shop;
    }

    @Override
    public String toString() {
        return "LinkButton{" +
                "shop='" + shop + '\'' +
                "} " + super.toString();
    }

    @Override
    public void onPay(ClickType clickType, InventoryAction action, Optional<InventoryClickEvent> eventOptional) {
        // The current menu is closed before the linked shop's menu is built and opened for the
        // player.
        this.menu.close();
        Buffs.getShop(shop).getMenu(getPlayer()).open();
    }
}
