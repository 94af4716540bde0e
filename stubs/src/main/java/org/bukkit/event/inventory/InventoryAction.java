// Stand-in for the Bukkit API (stubs/): what an inventory click would do to the items.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL, COLLECT_TO_CURSOR
}
