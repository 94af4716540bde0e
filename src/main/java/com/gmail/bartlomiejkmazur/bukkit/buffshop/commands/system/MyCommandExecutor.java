/*
 * Base for the plugin's command handlers. onCommand runs fixed checks, then hands off to one of
 * two abstract hooks: non-players are rejected when onlyPlayer is set, and the optional permission
 * is checked. After that, playerCmd gets the sender cast to Player, or cmd gets the raw sender.
 * Failures become chat messages instead of reaching Bukkit, and each handled path returns the
 * result of Msg.sendMessage, which is true.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Msg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Permissions;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permissible;

abstract class MyCommandExecutor implements CommandExecutor {
    protected final boolean onlyPlayer;
    protected final Permissions permissionsToUse;

    protected MyCommandExecutor(boolean onlyPlayer, Permissions permissionsToUse) {
        this.onlyPlayer = onlyPlayer;
        this.permissionsToUse = permissionsToUse;
    }

    protected MyCommandExecutor(boolean onlyPlayer) {
        this(onlyPlayer, null);
    }

    protected MyCommandExecutor(Permissions permissionsToUse) {
        this(false, permissionsToUse);
    }

    protected MyCommandExecutor() {
        this(false, null);
    }

    @Override
    public final boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        try {
            final boolean isPlayer = sender instanceof Player;
            // The player check runs before the permission check, so a console sender of a
            // player-only command gets the player message, not the permission one.
            if (onlyPlayer && !isPlayer) {
                throw new NotAPlayerException();
            }
            if (permissionsToUse != null) {
                permissionsToUse.checkPermissions(sender);
            }
            // The cast below is reached only when onlyPlayer is set, and in that case the check
            // above has already proved the sender is a Player.
            if (onlyPlayer) {
                return playerCmd((Player) sender, cmd, label, args);
            }
            return cmd(sender, cmd, label, args);
        } catch (NotAPlayerException ignored) {
            return Msg.SENDER_MUST_BE_PLAYER.sendMessage(sender);
        } catch (NoPermissionException ignored) {
            return Msg.noPermissions(sender);
        } catch (Exception e) {
            new RuntimeException("Unknown error when using " + cmd.getName() + " command!", e).printStackTrace();
            return Msg.UNKNOWN_COMMAND_ERROR.sendMessage(sender);
        }
    }

    public abstract boolean playerCmd(Player sender, Command cmd, String label, String[] args) throws Exception;

    public abstract boolean cmd(CommandSender sender, Command cmd, String label, String[] args) throws Exception;

    protected static void checkPermissions(Permissions perm, Permissible sender) {
        perm.checkPermissions(sender);
    }

    protected static boolean hasPermissions(Permissions perm, Permissible sender) {
        return perm.hasPermissions(sender);
    }

    @Override
    public String toString() {
        return "MyCommandExecutor{" +
                "onlyPlayer=" + onlyPlayer +
                '}';
    }
}
