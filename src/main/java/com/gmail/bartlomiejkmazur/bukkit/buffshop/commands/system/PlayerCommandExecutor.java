/*
 * Base for player-only commands: both constructors set onlyPlayer, so onCommand rejects other
 * senders and dispatches to playerCmd. cmd is closed off by throwing NotAPlayerException, which
 * onCommand turns into the player-only message.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Permissions;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class PlayerCommandExecutor extends MyCommandExecutor {
    public PlayerCommandExecutor() {
        super(true);
    }

    public PlayerCommandExecutor(Permissions permissionsToUse) {
        super(true, permissionsToUse);
    }

    @Override
    public boolean cmd(CommandSender sender, Command cmd, String label, String[] args) throws Exception {
        throw new NotAPlayerException();
    }
}
