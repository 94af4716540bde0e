package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.ItemUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Cost paid with items of one material and durability from the player's inventory.
 */
@SerializableAs("BS_CostItem")
public class SimpleItemCost implements ItemCost
{
    private final Material material;
    private final int amount;
    private final short durability;

    public SimpleItemCost(final Material material, final int amount, final short durability)
    {
        this.material = material;
        this.amount = amount;
        this.durability = durability;
    }

    /**
     * The material may be given by name in any case or by numeric id.
     */
    public SimpleItemCost(Map<String, Object> map)
    {
        this.material = ItemUtils.getMaterial(map.get("material").toString());
        // Any Number type read from YAML is accepted. A missing key throws NullPointerException.
        this.amount = ((Number) map.get("amount")).intValue();
        // Values outside the short range are truncated.
        this.durability = ((Number) map.get("durability")).shortValue();
    }

    /**
     * A new stack each time, so callers may change it. Subclasses add to it, and canPay and pay
     * compare against it.
     */
    @Override
    public ItemStack getItemStack()
    {
        return new ItemStack(this.material, this.amount, this.durability);
    }

    @Override
    public boolean canPay(final Player player)
    {
        // containsAtLeast ignores the stack's own amount and counts matching items across all
        // stacks, so the amount is passed again.
        return player.getInventory().containsAtLeast(getItemStack(), this.amount);
    }

    @Override
    public void pay(final Player player)
    {
        // removeItem takes the amount from as many stacks as needed; what it could not remove is
        // not checked, so canPay should hold first.
        player.getInventory().removeItem(getItemStack());
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new HashMap<>();
        map.put("material", this.material.name());
        map.put("amount", this.amount);
        // Written as an int; the map constructor reads any Number back.
        map.put("durability", (int) this.durability);
        return map;
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals.
        int result = this.material.hashCode();
        result = 31 * result + this.amount;
        result = 31 * result + this.durability;
        return result;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        // The exact-class check keeps a plain item cost unequal to an AdvItemCost.
        if (o == null || getClass() != o.getClass())
            return false;

        final SimpleItemCost that = (SimpleItemCost) o;

        return this.material == that.material && this.amount == that.amount && this.durability == that.durability;
    }
}
