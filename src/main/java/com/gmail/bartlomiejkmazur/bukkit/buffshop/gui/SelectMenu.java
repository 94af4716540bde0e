/*
 * A menu that reopens itself when its player closes it, unless canClose is set; close() sets that
 * flag so a close started from code goes through.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;
import com.google.common.base.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;

public class SelectMenu extends SimpleMenu {
    /**
     * False by default, so the constructors without the flag give a menu the player cannot close.
     */
    protected boolean canClose = false;

    public SelectMenu(Player player, String name) {

        super(player, name);
    }

    public SelectMenu(Player player, String name, InventoryType type) {

        super(player, name, type);
    }

    public SelectMenu(Player player, String name, int rows) {

        super(player, name, rows);
    }

    public SelectMenu(Player player, String name, boolean canClose) {
        super(player, name);
        this.canClose = canClose;
    }

    public SelectMenu(Player player, String name, InventoryType type, boolean canClose) {
        super(player, name, type);
        this.canClose = canClose;
    }

    public SelectMenu(Player player, String name, int rows, boolean canClose) {
        super(player, name, rows);
        this.canClose = canClose;
    }


    public void onClose(Optional<InventoryCloseEvent> eventOptional) {
        // Reopening is handed to Utils.runTask rather than done inside the close event handling.
        if (!canClose)
            Utils.runTask(new Runnable() {
                public void run() {
                    open();
                }
            });

    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    @Override
    public void close() {
        // The flag stays true afterwards, so if the menu is opened again the player can close it
        // freely.
        this.canClose = true;
        super.close();
    }

    @Override
    public String toString() {
        // Shows only canClose, not the inherited fields.
        return "SelectMenu{" +
                "canClose=" + canClose +
                '}';
    }
}
