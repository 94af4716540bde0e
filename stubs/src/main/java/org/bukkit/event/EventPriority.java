// Stand-in for the Bukkit API (stubs/): handler order, called from LOWEST to MONITOR.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
