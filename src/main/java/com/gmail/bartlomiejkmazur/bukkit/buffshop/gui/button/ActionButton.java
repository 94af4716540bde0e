/*
 * A button that hands itself to a stored consumer on every click and ignores the click type, the
 * inventory action and the event.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Consumer;
import com.google.common.base.Optional;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public abstract class ActionButton<T extends Consumer<ActionButton<?>>> extends AbstractButton {
    protected final T action;

    public ActionButton(AbstractMenu menu, int slot, ItemStack item, T action) {
        super(menu, slot, item);
        this.action = action;
    }

    @Override
    public void onClick(ClickType clickType, InventoryAction action, Optional<InventoryClickEvent> eventOptional) {
        // The onClick parameter named action shadows the field, which is why the consumer is
        // reached through this.action; it receives this button, so it can reach the menu, player
        // and slot.
        this.action.accept(this);
    }

    @Override
    public String toString() {
        return "ActionButton{" +
                "action=" + action +
                "} " + super.toString();
    }
}
