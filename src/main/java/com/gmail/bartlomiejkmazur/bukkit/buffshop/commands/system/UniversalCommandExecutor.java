/*
 * Base for commands any sender may run: onlyPlayer is false, so onCommand dispatches to cmd.
 * playerCmd forwards to cmd, so subclasses write one body for players and console alike.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Permissions;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class UniversalCommandExecutor extends MyCommandExecutor {
    public UniversalCommandExecutor() {
        super(false);
    }

    public UniversalCommandExecutor(Permissions permissionsToUse) {
        super(false, permissionsToUse);
    }

    @Override
    public boolean playerCmd(Player sender, Command cmd, String label, String[] args) throws Exception {
        return cmd(sender, cmd, label, args);
    }
}
