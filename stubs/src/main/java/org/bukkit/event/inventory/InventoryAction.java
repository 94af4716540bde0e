// Stand-in for the Bukkit API (stubs/): what an inventory click would do to the items.
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, PICKUP_HALF, PLACE_ALL, COLLECT_TO_CURSOR, MOVE_TO_OTHER_INVENTORY
}
