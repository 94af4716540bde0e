/*
 * Two-state toggle: each click flips selected and asks the menu to show changeItem[1] when
 * selected and changeItem[0] otherwise.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.google.common.base.Optional;

import java.util.Arrays;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class SwitchButton extends AbstractButton {
    /**
     * Index 0 holds a clone of the constructor's item and index 1 holds the alternate stack as
     * given.
     */
    private final ItemStack[] changeItem = new ItemStack[2];
    private boolean selected = false;

    public SwitchButton(AbstractMenu menu, int slot, ItemStack item, ItemStack changeItem) {
        super(menu, slot, item);
        this.changeItem[0] = item.clone();
        this.changeItem[1] = changeItem;
    }

    @Override
    public void onClick(ClickType clickType, InventoryAction action, Optional<InventoryClickEvent> eventOptional) {
        switchSelected();
        refresh();
    }

    @Override
    public String toString() {
        return "SwitchButton{" +
                "changeItem=" + Arrays.toString(changeItem) +
                ", selected=" + selected +
                "} " + super.toString();
    }

    public void refresh() {
        // Also resyncs the display after switchSelected is called without a click.
        getMenu().changeButton(this, selected ? changeItem[1] : changeItem[0]);
    }

    public boolean isSelected() {
        return selected;
    }

    public ItemStack[] getChangeItem() {
        // Returns the live array, so writes to it change what refresh later shows.
        return changeItem;
    }

    public boolean switchSelected() {
        this.selected = !selected;
        return this.selected;
    }
}
