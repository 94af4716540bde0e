// Stand-in for the Bukkit API (stubs/): something in the world with a UUID and metadata.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable {
    UUID getUniqueId();
}
