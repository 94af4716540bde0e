// Stand-in for the Bukkit API (stubs/): marker for objects holding @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
