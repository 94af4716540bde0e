// Stand-in for the Bukkit API (stubs/): a stack of items (material, amount, durability and meta).
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemFactory;

public class ItemStack implements Cloneable {
    /**
     * A fixed factory; Bukkit asks Bukkit.getItemFactory(), the server's factory, instead.
     */
    private static final ItemFactory FACTORY = new StandInItemFactory();

    private Material type;
    private int amount;
    private short durability;
    /** Null while the stack has only the empty meta of its kind. */
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy of the meta, or a new empty meta of the material's kind; null for AIR. */
    public ItemMeta getItemMeta() {
        return meta == null ? FACTORY.getItemMeta(type) : meta.clone();
    }

    /** Stores a copy; null clears. False (nothing changed) when the meta is not of the material's kind. */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        ItemMeta empty = FACTORY.getItemMeta(type);
        if (empty == null || empty.getClass() != itemMeta.getClass()) {
            return false;
        }
        meta = itemMeta.equals(empty) ? null : itemMeta.clone();
        return true;
    }

    /** Same type, durability and meta; the amount is ignored. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability && Objects.equals(meta, other.meta);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            if (meta != null) {
                copy.meta = meta.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && ((ItemStack) o).amount == amount && isSimilar((ItemStack) o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", durability=" + durability : "")
                + (meta != null ? ", " + meta : "") + "}";
    }
}
