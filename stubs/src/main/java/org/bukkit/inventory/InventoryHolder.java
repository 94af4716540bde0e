// Stand-in for the Bukkit API (stubs/): something that owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
