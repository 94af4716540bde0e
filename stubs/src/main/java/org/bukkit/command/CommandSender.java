// Stand-in for the Bukkit API (stubs/): who sends a command (a player or the console).
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);
}
