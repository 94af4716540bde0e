// Stand-in for the Bukkit API (stubs/): what a plug-in command runs.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
