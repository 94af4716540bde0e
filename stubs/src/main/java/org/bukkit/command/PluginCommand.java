// Stand-in for the Bukkit API (stubs/): a command owned by a plug-in, run by its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    /** Not public: the plug-in makes it accessible by reflection. */
    protected PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public Plugin getPlugin() {
        return owner;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // With no executor this gives false; Bukkit uses the plugin itself.
        if (!owner.isEnabled() || executor == null) {
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }
}
