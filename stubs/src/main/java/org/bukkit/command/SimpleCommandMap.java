// Stand-in for the Bukkit API (stubs/): the server's commands by lower-case label.
package org.bukkit.command;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;

public class SimpleCommandMap implements CommandMap {
    /** Read and filled by the plug-in through reflection. */
    private final Map<String, Command> knownCommands = new ConcurrentHashMap<>();

    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        Command command = knownCommands.get(parts[0].toLowerCase());
        if (command == null) {
            return false;
        }
        // Passes the label as typed; Bukkit passes it lower-cased.
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Used by the stand-in when a plug-in is disabled. */
    public void removeCommands(Plugin plugin) {
        for (Iterator<Command> it = knownCommands.values().iterator(); it.hasNext(); ) {
            Command command = it.next();
            if (command instanceof PluginCommand && ((PluginCommand) command).getPlugin() == plugin) {
                it.remove();
            }
        }
    }
}
