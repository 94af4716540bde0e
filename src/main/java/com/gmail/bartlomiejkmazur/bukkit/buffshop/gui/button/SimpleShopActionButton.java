/*
 * Base for buttons backed by a priced shop item. onClick is final and fixes the order: check
 * funds, run the onPrePaid hook, charge the price, then call onPay. Subclasses change behaviour
 * only through those two hooks and canPay.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Msg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.Item;
import com.google.common.base.Optional;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public abstract class SimpleShopActionButton<T extends Item<?>> extends AbstractButton {
    protected final T item;

    public SimpleShopActionButton(AbstractMenu menu, int slot, ItemStack itemStack, T item) {
        super(menu, slot, itemStack);
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public abstract void onPay(final ClickType clickType, final InventoryAction action, final Optional<InventoryClickEvent> eventOptional);

    @Override
    public final void onClick(ClickType clickType, InventoryAction action, Optional<InventoryClickEvent> eventOptional) {
        // Without funds, only NO_MONEY is sent and neither hook runs.
        if (!canPay()) {
            Msg.NO_MONEY.sendMessage(getPlayer());
            return;
        }
        // A false result skips both the charge and onPay; BuffButton uses this to hold back gifts.
        if (!onPrePaid(clickType, action, eventOptional))
            return;
        // The charge comes before onPay, so onPay always runs after the player has paid.
        item.getPrice().pay(getPlayer());
        onPay(clickType, action, eventOptional);
    }

    /**
     * Also used directly by BuffButton.accept outside the click path.
     */
    protected boolean canPay() {
        return item.getPrice().canPay(getPlayer());
    }

    protected boolean onPrePaid(final ClickType clickType, final InventoryAction action, final Optional<InventoryClickEvent> eventOptional) {
        return true;
    }

    @Override
    public String toString() {
        return "SimpleShopActionButton{" +
                "item=" + item +
                "} " + super.toString();
    }
}
