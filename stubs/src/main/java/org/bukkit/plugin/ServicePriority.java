// Stand-in for the Bukkit API (stubs/): which provider of a service wins.
package org.bukkit.plugin;

public enum ServicePriority {
    /**
     * Only Normal exists here; Bukkit also has Lowest, Low, High and Highest.
     */
    Normal
}
