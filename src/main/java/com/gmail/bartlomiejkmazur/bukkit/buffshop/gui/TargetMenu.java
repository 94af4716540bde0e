/*
 * A SelectMenu that also records a target player by UUID, defaulting to the viewer when no target
 * is given. Each constructor mirrors one of SelectMenu's and has a twin that takes an explicit
 * target. addTargetedButton passes a player's UUID to buttons that accept one, then adds the
 * button as usual.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.AbstractButton;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.TargetedButton;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

public class TargetMenu extends SelectMenu {
    /**
     * Stored as a UUID rather than a Player, so the menu holds no player object that may go
     * offline.
     */
    final UUID target;

    public TargetMenu (Player player, String name) {
        super(player, name);
        // Without a target argument the menu targets its own viewer.
        this.target = player.getUniqueId();
    }

    public TargetMenu (Player player, String name, InventoryType type) {
        super(player, name, type);
        this.target = player.getUniqueId();
    }

    public TargetMenu (Player player, String name, int rows) {
        super(player, name, rows);
        this.target = player.getUniqueId();
    }

    public TargetMenu (Player player, String name, boolean canClose) {
        super(player, name, canClose);
        this.target = player.getUniqueId();
    }

    public TargetMenu (Player player, String name, int rows, boolean canClose) {
        super(player, name, rows, canClose);
        this.target = player.getUniqueId();
    }

    public TargetMenu (Player player, String name, InventoryType type, boolean canClose) {
        super(player, name, type, canClose);
        this.target = player.getUniqueId();
    }

    public TargetMenu (Player player, Player target, String name) {
        super(player, name);
        this.target = target.getUniqueId();
    }

    public TargetMenu (Player player, Player target, String name, InventoryType type) {
        super(player, name, type);
        this.target = target.getUniqueId();
    }

    public TargetMenu (Player player, Player target, String name, int rows) {
        super(player, name, rows);
        this.target = target.getUniqueId();
    }

    public TargetMenu (Player player, Player target, String name, boolean canClose) {
        super(player, name, canClose);
        this.target = target.getUniqueId();
    }

    public TargetMenu (Player player, Player target, String name, int rows, boolean canClose) {
        super(player, name, rows, canClose);
        this.target = target.getUniqueId();
    }

    public TargetMenu (Player player, Player target, String name, InventoryType type, boolean canClose) {
        super(player, name, type, canClose);
        this.target = target.getUniqueId();
    }

    public UUID getTargetUUID () {
        return this.target;
    }

    public Player getTarget () {
        // Looked up on each call; Bukkit returns null when that player is not online.
        return Bukkit.getPlayer(target);
    }

    /**
     * The target argument is used as given and need not match the menu's own target.
     */
    public void addTargetedButton (AbstractButton button, Player target) {
        // Buttons of other types are added unchanged.
        if (button instanceof TargetedButton)
            ((TargetedButton) button).setTarget(target.getUniqueId());

        this.addButton(button);
    }

    @Override
    public String toString() {
        // Labelled BuffMenu, then followed by SelectMenu's string, which shows only canClose.
        return "BuffMenu{" +
                "target=" + target +
                "} " + super.toString();
    }
}
