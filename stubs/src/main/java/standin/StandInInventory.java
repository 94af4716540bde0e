// Stand-in for the Bukkit API (stubs/): an inventory of slots; compares by identity.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] slots;

    public StandInInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /** The stack in the slot itself (changes to it change the inventory), or null. */
    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    /** Stores a copy; null or AIR empties the slot. */
    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public ItemStack[] getContents() {
        return slots.clone();
    }

    @Override
    public void setContents(ItemStack[] items) {
        if (items.length > slots.length) {
            throw new IllegalArgumentException("Too many items for " + slots.length + " slots: " + items.length);
        }
        for (int i = 0; i < slots.length; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    /** Fills similar stacks up to their max stack size, then empty slots; returns what did not fit by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null argument fails here with a NullPointerException on getAmount, while
            // CraftBukkit's inventory rejects null items in addItem with an
            // IllegalArgumentException.
            ItemStack item = items[i];
            int left = item.getAmount();
            int max = item.getMaxStackSize();
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                ItemStack stack = slots[slot];
                if (stack != null && stack.isSimilar(item) && stack.getAmount() < max) {
                    int moved = Math.min(max - stack.getAmount(), left);
                    stack.setAmount(stack.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                if (slots[slot] == null) {
                    ItemStack stack = item.clone();
                    stack.setAmount(Math.min(max, left));
                    slots[slot] = stack;
                    left -= stack.getAmount();
                }
            }
            if (left > 0) {
                ItemStack leftover = item.clone();
                leftover.setAmount(left);
                leftovers.put(i, leftover);
            }
        }
        return leftovers;
    }

    /** Takes away as many items similar to each argument as its amount; returns what was missing by argument index. */
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int left = item.getAmount();
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                ItemStack stack = slots[slot];
                if (stack != null && stack.isSimilar(item)) {
                    int taken = Math.min(stack.getAmount(), left);
                    left -= taken;
                    if (taken == stack.getAmount()) {
                        slots[slot] = null;
                    } else {
                        stack.setAmount(stack.getAmount() - taken);
                    }
                }
            }
            if (left > 0) {
                ItemStack leftover = item.clone();
                leftover.setAmount(left);
                leftovers.put(i, leftover);
            }
        }
        return leftovers;
    }

    /** Whether the items similar to item add up to at least amount. */
    @Override
    public boolean containsAtLeast(ItemStack item, int amount) {
        int count = 0;
        for (ItemStack stack : slots) {
            if (stack != null && stack.isSimilar(item)) {
                count += stack.getAmount();
            }
        }
        return count >= amount;
    }

    @Override
    public String toString() {
        return "StandInInventory{type=" + type + ", title=" + title + ", contents=" + Arrays.toString(slots) + "}";
    }
}
