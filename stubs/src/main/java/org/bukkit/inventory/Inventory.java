// Stand-in for the Bukkit API (stubs/): an inventory of item slots (implemented by standin.StandInInventory).
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    InventoryType getType();
    String getTitle();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
    boolean containsAtLeast(ItemStack item, int amount);
}
