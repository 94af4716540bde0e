// Stand-in for the Bukkit API (stubs/): a player known by UUID, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    boolean isOnline();

    boolean isOp();
}
