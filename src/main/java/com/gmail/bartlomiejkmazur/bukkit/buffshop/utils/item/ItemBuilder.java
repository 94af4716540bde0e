/*
 * Describes an item stack as plain fields: material, amount, durability, display name, lore,
 * enchantments and one kind-specific MetaBuilder. These can be read from an existing stack with
 * newItem, set through the chained setters, turned into a stack by build, and written to or read
 * from a map. The map holds enchantments by name and the MetaBuilder as a nested serializable
 * object. A null name, null lore, empty enchantments and null meta all mean "not set": build
 * leaves that part off and serialize omits its key.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds an ItemStack from material, amount, durability, display name, lore, enchantments and
 * the meta of the item's kind, and saves them as a map.
 */
@SerializableAs("BS_Item")
public class ItemBuilder implements ConfigurationSerializable
{
    private Material material;
    private int amount;
    private int durability;
    private String name;
    /**
     * Null means no lore at all, which differs from an empty list: for an empty list, build sets
     * an empty lore and serialize writes an empty list.
     */
    private List<String> lore;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    /**
     * At most one kind-specific part. metaBuilder picks it by the first meta interface that
     * matches.
     */
    private MetaBuilder meta;

    public ItemBuilder()
    {
        reset();
    }

    /**
     * Reads the keys serialize() writes; a missing key keeps the default of an empty builder.
     */
    public ItemBuilder(Map<String, Object> map)
    {
        // Starts from reset's defaults so any key absent from the map keeps them. For example, a
        // map with only material DIAMOND gives one diamond at durability 0.
        this();
        if (map.containsKey("material"))
        {
            // The value goes through toString, so a material saved as a number still resolves.
            this.material = ItemUtils.getMaterial(map.get("material").toString());
        }
        if (map.containsKey("amount"))
        {
            this.amount = ((Number) map.get("amount")).intValue();
        }
        if (map.containsKey("durability"))
        {
            this.durability = ((Number) map.get("durability")).intValue();
        }
        if (map.get("name") != null)
        {
            this.name = map.get("name").toString();
        }
        // A missing lore key gives null through strings, meaning no lore. The loaded enchantments
        // are added to the map that reset cleared.
        this.lore = strings(map.get("lore"));
        this.enchantments.putAll(readEnchantments(map.get("enchantments")));
        // There is no instanceof check: a meta value that Bukkit did not deserialize into a
        // MetaBuilder fails with ClassCastException, and a missing key gives null.
        this.meta = (MetaBuilder) map.get("meta");
    }

    /**
     * A builder holding everything of the given stack, so that build() gives an equal stack.
     */
    public static ItemBuilder newItem(final ItemStack itemStack)
    {
        final ItemBuilder builder = new ItemBuilder();
        builder.material = itemStack.getType();
        builder.amount = itemStack.getAmount();
        builder.durability = itemStack.getDurability();
        // A stack without meta skips this block, so name, lore, enchantments and meta stay as
        // reset set them.
        if (itemStack.hasItemMeta())
        {
            final ItemMeta itemMeta = itemStack.getItemMeta();
            if (itemMeta.hasDisplayName())
            {
                builder.name = itemMeta.getDisplayName();
            }
            if (itemMeta.hasLore())
            {
                // Copied so later changes to the builder's lore do not reach the meta's list.
                builder.lore = new ArrayList<>(itemMeta.getLore());
            }
            builder.enchantments.putAll(itemMeta.getEnchants());
            builder.meta = metaBuilder(itemMeta);
        }
        return builder;
    }

    /**
     * The first interface that matches wins, so the order of the checks matters only for a meta
     * implementing more than one of them. A firework star without an effect, and any meta kind not
     * listed, give null, so only the generic parts are kept.
     */
    private static MetaBuilder metaBuilder(final ItemMeta itemMeta)
    {
        if (itemMeta instanceof PotionMeta)
        {
            return new PotionDataBuilder((PotionMeta) itemMeta);
        }
        if (itemMeta instanceof BookMeta)
        {
            return new BookDataBuilder((BookMeta) itemMeta);
        }
        if (itemMeta instanceof EnchantmentStorageMeta)
        {
            return new EnchantmentStorageBuilder((EnchantmentStorageMeta) itemMeta);
        }
        if (itemMeta instanceof FireworkMeta)
        {
            return new FireworkBuilder((FireworkMeta) itemMeta);
        }
        if (itemMeta instanceof FireworkEffectMeta)
        {
            final FireworkEffectMeta effectMeta = (FireworkEffectMeta) itemMeta;
            return effectMeta.hasEffect() ? new FireworkEffectBuilder(effectMeta.getEffect()) : null;
        }
        if (itemMeta instanceof LeatherArmorMeta)
        {
            return new LeatherArmorBuilder((LeatherArmorMeta) itemMeta);
        }
        if (itemMeta instanceof MapMeta)
        {
            return new MapBuilder((MapMeta) itemMeta);
        }
        if (itemMeta instanceof SkullMeta)
        {
            return new SkullBuilder((SkullMeta) itemMeta);
        }
        return null;
    }

    public ItemBuilder material(final Material material)
    {
        this.material = material;
        return this;
    }

    public ItemBuilder durability(final int durability)
    {
        this.durability = durability;
        return this;
    }

    public ItemBuilder amount(final int amount)
    {
        this.amount = amount;
        return this;
    }

    /**
     * The name may hold '&' colour codes; build() translates them.
     */
    public ItemBuilder name(final String name)
    {
        this.name = name;
        return this;
    }

    /**
     * Back to an empty builder: one stone, durability 0, nothing else.
     */
    public ItemBuilder reset()
    {
        this.material = Material.STONE;
        this.amount = 1;
        this.durability = 0;
        this.name = null;
        this.lore = null;
        this.enchantments.clear();
        this.meta = null;
        return this;
    }

    public ItemStack build()
    {
        // The short cast keeps only the low 16 bits. For example, durability 70000 becomes 4464.
        final ItemStack itemStack = new ItemStack(material, amount, (short) durability);
        // A stack that carries nothing beyond type, amount and durability gets no meta, as
        // newItem reads none from such a stack.
        if ((name == null) && (lore == null) && enchantments.isEmpty() && (meta == null))
        {
            return itemStack;
        }
        // This is the stack's meta or a fresh one for its material. It can be null, as for air,
        // and then the stack is returned without name or any other part.
        final ItemMeta itemMeta = ItemUtils.getItemMeta(itemStack);
        if (itemMeta == null)
        {
            return itemStack;
        }
        if (name != null)
        {
            itemMeta.setDisplayName(Utils.fixColors(name));
        }
        if (lore != null)
        {
            final List<String> coloredLore = new ArrayList<>(lore.size());
            for (final String line : lore)
            {
                coloredLore.add(Utils.fixColors(line));
            }
            itemMeta.setLore(coloredLore);
        }
        for (final Map.Entry<Enchantment, Integer> entry : enchantments.entrySet())
        {
            // true: the level may go above the enchantment's normal maximum.
            itemMeta.addEnchant(entry.getKey(), entry.getValue(), true);
        }
        if (meta != null)
        {
            // Applied last, on the same meta object as the generic parts. A MetaBuilder of a
            // different kind from the meta does nothing.
            meta.apply(itemMeta);
        }
        // The edits reach the stack only through setItemMeta.
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * A new mutable map; the key "_NAME_" is left free for ItemObject.
     */
    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        // Saved by enum name, which getMaterial in the map constructor reads back.
        map.put("material", material.name());
        map.put("amount", amount);
        map.put("durability", durability);
        if (name != null)
        {
            map.put("name", name);
        }
        if (lore != null)
        {
            map.put("lore", new ArrayList<>(lore));
        }
        if (!enchantments.isEmpty())
        {
            map.put("enchantments", writeEnchantments(enchantments));
        }
        if (meta != null)
        {
            map.put("meta", meta);
        }
        return map;
    }

    /**
     * A saved list as strings, or null when there is none.
     */
    static List<String> strings(final Object list)
    {
        if (list == null)
        {
            return null;
        }
        final List<String> strings = new ArrayList<>();
        for (final Object line : (List<?>) list)
        {
            // String.valueOf turns any entry, such as a number, into text, and a null entry into
            // "null".
            strings.add(String.valueOf(line));
        }
        return strings;
    }

    /**
     * A saved map of enchantment name to level; empty when there is none.
     */
    static Map<Enchantment, Integer> readEnchantments(final Object map)
    {
        final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        if (map != null)
        {
            for (final Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet())
            {
                // Names are looked up with Enchantment.getByName. The level may be any Number and
                // is narrowed to int.
                enchantments.put(Enchantment.getByName(entry.getKey().toString()), ((Number) entry.getValue()).intValue());
            }
        }
        return enchantments;
    }

    static Map<String, Integer> writeEnchantments(final Map<Enchantment, Integer> enchantments)
    {
        final Map<String, Integer> map = new LinkedHashMap<>();
        for (final Map.Entry<Enchantment, Integer> entry : enchantments.entrySet())
        {
            // Keys are Enchantment.getName values, the form readEnchantments looks up.
            map.put(entry.getKey().getName(), entry.getValue());
        }
        return map;
    }
}
