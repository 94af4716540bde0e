/*
 * A concrete menu whose click, open and close callbacks do nothing, so it serves as a plain holder
 * for buttons that handle their own clicks.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.AbstractButton;
import com.google.common.base.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;

public class SimpleMenu extends AbstractMenu {

    public SimpleMenu(Player player, String name, InventoryType inventoryType)
    {
        super(player, name, inventoryType);
    }

    public SimpleMenu(Player player, String name)
    {
        // The plain CHEST type gives the default 27-slot chest.
        super(player, name, InventoryType.CHEST);
    }

    public SimpleMenu(Player player, String name, int rows)
    {
        super(player, name, rows);
    }

    /**
     * Buttons still get interact from onInventoryClick before this empty callback runs.
     */
    public void onItemClick(AbstractButton item, int slot, ClickType clickType, Optional<InventoryClickEvent> eventOptional) {

    }

    public void onOpen(Optional<InventoryOpenEvent> eventOptional) {

    }

    public void onClose(Optional<InventoryCloseEvent> eventOptional) {

    }
}
