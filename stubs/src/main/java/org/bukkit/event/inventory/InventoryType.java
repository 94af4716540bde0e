// Stand-in for the Bukkit API (stubs/): kinds of inventory with their default sizes.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), DISPENSER(9), DROPPER(9), FURNACE(3), WORKBENCH(10), ENCHANTING(1), BREWING(4), PLAYER(36),
    ENDER_CHEST(27), ANVIL(3), BEACON(1), HOPPER(5);

    private final int defaultSize;

    InventoryType(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public int getDefaultSize() {
        return defaultSize;
    }
}
