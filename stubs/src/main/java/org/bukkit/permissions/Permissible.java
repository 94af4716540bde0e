// Stand-in for the Bukkit API (stubs/): something that holds permissions.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String node);
}
