/*
 * A menu slot that pairs a position with an item image and leaves click handling to subclasses
 * through onClick. interact turns a Bukkit inventory click into that call and wraps the event in
 * an Optional, so code without an event can call onClick with an absent one. The clone methods
 * build a new button for the same menu that forwards every click to this button's onClick.
 * Equality and hashing use menu, slot and item together.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.google.common.base.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractButton {
    protected final AbstractMenu menu;
    /**
     * Kept as a byte, so slot numbers above 127 wrap to negatives: 200 becomes -56, and getSlot
     * returns -56.
     */
    protected byte slot;
    protected ItemStack itemStack;

    protected AbstractButton(AbstractMenu menu, int slot, ItemStack item) {
        this.menu = menu;
        this.slot = (byte) slot;
        // The stack is cloned, so later changes to the caller's stack do not alter this button,
        // but setItemStack stores its argument as given.
        this.itemStack = item.clone();
    }

    public Player getPlayer() {
        return menu.getPlayer();
    }

    public AbstractMenu getMenu() {
        return menu;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(final ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = (byte) slot;
    }

    public abstract void onClick(final ClickType clickType, final InventoryAction action, final Optional<InventoryClickEvent> eventOptional);

    public void interact(final InventoryClickEvent event) {
        onClick(event.getClick(), event.getAction(), Optional.of(event));
    }

    /**
     * Keeps the current slot and swaps only the item.
     */
    public AbstractButton clone(final ItemStack item) {
        return clone(this.slot, item);
    }

    public AbstractButton clone(final int slot) {
        return clone(slot, this.itemStack);
    }

    public AbstractButton clone(final int slot, final ItemStack item) {
        // The copy is an anonymous plain AbstractButton, not an instance of this subclass, and it
        // forwards clicks to the original, so it shares the original's state.
        return new AbstractButton(menu, slot, item) {
            @Override
            public void onClick(ClickType clickType, InventoryAction action, Optional<InventoryClickEvent> eventOptional) {
                AbstractButton.this.onClick(clickType, action, eventOptional);
            }
        };
    }

    @Override
    public int hashCode() {
        int result = menu != null ? menu.hashCode() : 0;
        result = 31 * result + slot;
        result = 31 * result + (itemStack != null ? itemStack.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AbstractButton))
            return false;

        AbstractButton button = (AbstractButton) o;

        if (slot != button.slot)
            return false;
        // Item and menu are each compared null-safely, with the same fields as hashCode, so equal
        // buttons hash alike.
        if (itemStack != null ? !itemStack.equals(button.itemStack) : button.itemStack != null)
            return false;
        return menu != null ? menu.equals(button.menu) : button.menu == null;
    }

    @Override
    public String toString() {
        // Reads through the menu for both the player and the name.
        return "AbstractButton{" +
                "slot=" + slot +
                ", itemStack=" + itemStack +
                ", player=" + getPlayer() +
                ", menu=" + menu.getName() +
                '}';
    }
}
