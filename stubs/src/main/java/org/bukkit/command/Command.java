// Stand-in for the Bukkit API (stubs/): a named command with aliases and a description.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private String label;
    private List<String> aliases = new ArrayList<>();
    private String description = "";

    protected Command(String name) {
        this.name = name;
        this.label = name;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean setLabel(String label) {
        this.label = label;
        return true;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public Command setDescription(String description) {
        this.description = description;
        return this;
    }

    /** The stand-in's map needs no binding: the command is reachable once it is in knownCommands. */
    public boolean register(CommandMap commandMap) {
        return true;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
