/*
 * Item cost that adds an optional display name, lore and enchantments to the material, amount and
 * durability kept by SimpleItemCost. Each of the three extras has a use flag. The plain
 * constructors set each flag from whether its value is non-null, while the map constructor reads
 * the flag first and loads the value only when the flag is set. getItemStack applies the enabled
 * extras to the base stack, and pay is passed unchanged to SimpleItemCost.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.ItemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SerializableAs("BS_CostSpecialItem")
public class AdvItemCost extends SimpleItemCost
{
    private final String itemName;
    private final boolean useItemName;
    private final List<String> itemLore;
    private final boolean useItemLore;
    /**
     * Maps each enchantment to its level; the field is null when unused. In configuration the keys
     * are enchantment names.
     */
    private final Map<Enchantment, Integer> enchantments;
    private final boolean useEnchantments;

    public AdvItemCost(final Material item, final int amount, final short durability, final String itemName,
                       final List<String> itemLore, final Map<Enchantment, Integer> enchantments)
    {
        super(item, amount, durability);
        this.itemName = itemName;
        // Each flag follows whether its value is null. For example, a null itemName with a lore
        // list gives useItemName false and useItemLore true.
        this.useItemName = this.itemName != null;
        this.itemLore = itemLore;
        this.useItemLore = this.itemLore != null;
        this.enchantments = enchantments;
        this.useEnchantments = this.enchantments != null;
    }

    public AdvItemCost(final Material item, final int amount, final int durability, final String itemName,
                       final List<String> itemLore, final Map<Enchantment, Integer> enchantments)
    {
        // Narrows the int durability to short so the call reaches the main constructor. Values
        // outside the short range wrap around, for example 40000 becomes -25536.
        this(item, amount, (short) durability, itemName, itemLore, enchantments);
    }

    public AdvItemCost(Map<String, Object> map)
    {
        super(map);
        // The use flags are unboxed directly, so each one must be present as a boolean. The
        // matching value is read only when its flag is true.
        this.useItemName = (boolean) map.get("useItemName");
        if (this.useItemName)
        {
            this.itemName = map.get("itemName").toString();
        }
        else
        {
            this.itemName = null;
        }
        this.useItemLore = (boolean) map.get("useItemLore");
        if (this.useItemLore)
        {
            this.itemLore = (List<String>) map.get("itemLore");
        }
        else
        {
            this.itemLore = null;
        }
        this.useEnchantments = (boolean) map.get("useEnchantments");
        if (this.useEnchantments)
        {
            final Map<Object, Object> ench = (Map<Object, Object>) map.get("enchantments");
            // If the flag is set but the enchantments map is missing, the result is an empty map:
            // useEnchantments stays true but adds nothing to the stack.
            if (ench == null)
            {
                this.enchantments = new HashMap<>(1);
            } else
            {
                this.enchantments = new HashMap<>(ench.size());
            }
            if (ench != null)
            {
                for (final Map.Entry<Object, Object> entry : ench.entrySet())
                {
                    // Each key is looked up by enchantment name first, the form serialize writes.
                    // Only when that fails is the key treated as a numeric id.
                    Enchantment en = EnchantmentWrapper.getByName(entry.getKey().toString());
                    if (en == null)
                    {
                        en = EnchantmentWrapper.getById(((Number) entry.getKey()).intValue());
                    }
                    enchantments.put(en, ((Number) entry.getValue()).intValue());
                }
            }
        }
        else
        {
            this.enchantments = null;
        }
    }

    @Override
    public ItemStack getItemStack()
    {
        final ItemStack item = super.getItemStack();
        // Changes to meta reach the stack only through setItemMeta at the end. Name, lore and
        // enchantments are applied in that order.
        final ItemMeta meta = ItemUtils.getItemMeta(item);
        if (useItemName)
        {
            meta.setDisplayName(this.itemName);
        }
        if (useItemLore)
        {
            meta.setLore(this.itemLore);
        }
        if (useEnchantments)
        {
            for (final Map.Entry<Enchantment, Integer> entry : enchantments.entrySet())
            {
                // The true argument lets levels above the enchantment's normal maximum be applied.
                meta.addEnchant(entry.getKey(), entry.getValue(), true);
            }
        }
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void pay(final Player player)
    {
        super.pay(player);
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = super.serialize();
        map.put("useItemName", this.useItemName);
        // Values are written even when their flag is false, so the map always gets all six keys.
        // Reading ignores any value whose flag is off.
        map.put("itemName", this.itemName);
        map.put("useItemLore", this.useItemLore);
        map.put("itemLore", this.itemLore);
        map.put("useEnchantments", this.useEnchantments);
        if (this.enchantments != null)
        {
            final Map<String, Object> enchantsMap = new HashMap<>(enchantments.size());
            for (final Map.Entry<Enchantment, Integer> entry : enchantments.entrySet())
            {
                // Enchantments are saved by name, which the map constructor tries first when
                // reading them back.
                enchantsMap.put(entry.getKey().getName(), entry.getValue());
            }
            map.put("enchantments", enchantsMap);
        }
        else
        {
            map.put("enchantments", null);
        }
        return map;
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + (itemName != null ? itemName.hashCode() : 0);
        result = 31 * result + (useItemName ? 1 : 0);
        result = 31 * result + (itemLore != null ? itemLore.hashCode() : 0);
        result = 31 * result + (useItemLore ? 1 : 0);
        result = 31 * result + (enchantments != null ? enchantments.hashCode() : 0);
        result = 31 * result + (useEnchantments ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof AdvItemCost))
            return false;
        if (!super.equals(o))
            return false;

        final AdvItemCost that = (AdvItemCost) o;

        // The flags are compared as well as the values. Values are compared null-safely: two nulls
        // match, but one null does not match a value.
        return useEnchantments == that.useEnchantments &&
                useItemLore == that.useItemLore &&
                useItemName == that.useItemName &&
                !(enchantments != null ? !enchantments.equals(that.enchantments) : that.enchantments != null) &&
                !(itemLore != null ? !itemLore.equals(that.itemLore) : that.itemLore != null) &&
                !(itemName != null ? !itemName.equals(that.itemName) : that.itemName != null);

    }

    @Override
    public String toString()
    {
        return "AdvItemCost{" + "itemName='" + itemName + '\'' +
                ", useItemName=" + useItemName +
                ", itemLore=" + itemLore +
                ", useItemLore=" + useItemLore +
                ", enchantments=" + enchantments +
                ", useEnchantments=" + useEnchantments +
                '}';
    }
}
