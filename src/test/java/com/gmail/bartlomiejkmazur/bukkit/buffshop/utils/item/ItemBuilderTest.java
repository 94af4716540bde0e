/*
 * Checks that ItemObject, the serializable wrapper items.yml uses, writes an item stack to YAML
 * and reads it back equal, across many kinds of item meta. The first test builds one stack per
 * meta type and stores them in a YamlConfiguration. It turns that into text and loads the text
 * into a fresh configuration, so every value passes through the text form. The second test loads
 * hand-written entries to see which fields may be left out and how colour codes and material
 * numbers are read.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import static org.junit.Assert.assertEquals;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Items saved to YAML through ItemObject, as items.yml keeps them; the fixture's plug-in class
 * registers the aliases.
 */
public class ItemBuilderTest {
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    /**
     * Bukkit's item factory returns the meta type that matches the material, which the test then
     * casts to the specific kind.
     */
    private static ItemMeta meta(Material material) {
        return Bukkit.getItemFactory().getItemMeta(material);
    }

    /** A stack of that material with the meta plus a name, lore and an enchantment. */
    private static ItemStack item(Material material, ItemMeta meta) {
        meta.setDisplayName("\u00A76" + material);
        meta.setLore(Arrays.asList("\u00A77first", "second"));
        // The final true allows a level above the enchantment's normal maximum, so level 5 must
        // survive the round trip.
        meta.addEnchant(Enchantment.DURABILITY, 5, true);
        final ItemStack stack = new ItemStack(material);
        stack.setItemMeta(meta);
        return stack;
    }

    @Test
    public void eachKindIsReadBackEqual() throws Exception {
        // One firework effect with two colours, a fade colour and flicker, reused by the firework
        // and by the single charge.
        final FireworkEffect star = FireworkEffect.builder().with(FireworkEffect.Type.STAR).withColor(Color.fromRGB(0xFF0000),
                Color.fromRGB(0x0000FF)).withFade(Color.fromRGB(0x00FF00)).flicker(true).build();
        final PotionMeta potion = (PotionMeta) meta(Material.POTION);
        // A custom speed effect of 600 ticks at amplifier 1, marked ambient; the second true
        // overwrites any existing effect of the same type.
        potion.addCustomEffect(new PotionEffect(PotionEffectType.SPEED, 600, 1, true), true);
        final BookMeta book = (BookMeta) meta(Material.WRITTEN_BOOK);
        book.setTitle("Title");
        book.setAuthor("Author");
        book.setPages(Arrays.asList("page one", "page two"));
        final EnchantmentStorageMeta storage = (EnchantmentStorageMeta) meta(Material.ENCHANTED_BOOK);
        storage.addStoredEnchant(Enchantment.SILK_TOUCH, 1, true);
        final FireworkMeta firework = (FireworkMeta) meta(Material.FIREWORK);
        firework.setPower(2);
        firework.addEffect(star);
        firework.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.BURST).withColor(Color.fromRGB(0x123456)).trail(true).build());
        final FireworkEffectMeta charge = (FireworkEffectMeta) meta(Material.FIREWORK_CHARGE);
        charge.setEffect(star);
        final LeatherArmorMeta leather = (LeatherArmorMeta) meta(Material.LEATHER_CHESTPLATE);
        leather.setColor(Color.fromRGB(0x336699));
        final MapMeta map = (MapMeta) meta(Material.MAP);
        map.setScaling(true);
        final SkullMeta skull = (SkullMeta) meta(Material.SKULL_ITEM);
        skull.setOwner("Notch");
        final ItemStack sword = item(Material.DIAMOND_SWORD, meta(Material.DIAMOND_SWORD));
        // A damage value makes this stack differ from a plain sword, so durability is part of what
        // is compared.
        sword.setDurability((short) 7);
        // Nine stacks carry the shared name, lore and enchantment; the gold ingot has no meta,
        // only an amount of 12 and a data value of 3.
        final ItemStack[] items = {item(Material.POTION, potion), item(Material.WRITTEN_BOOK, book),
                item(Material.ENCHANTED_BOOK, storage), item(Material.FIREWORK, firework),
                item(Material.FIREWORK_CHARGE, charge), item(Material.LEATHER_CHESTPLATE, leather),
                item(Material.MAP, map), item(Material.SKULL_ITEM, skull), sword,
                new ItemStack(Material.GOLD_INGOT, 12, (short) 3)};

        final YamlConfiguration saved = new YamlConfiguration();
        for (ItemStack item : items) {
            // Each stack is keyed by its material name, which is unique in the array, and that
            // name is also its ItemObject name.
            saved.set(item.getType().name(), new ItemObject(item.getType().name(), item));
        }
        final YamlConfiguration loaded = new YamlConfiguration();
        // saveToString followed by loadFromString forces a trip through YAML text, so the objects
        // come back through deserialization rather than as the same instances.
        loaded.loadFromString(saved.saveToString());
        for (ItemStack item : items) {
            final ItemObject object = (ItemObject) loaded.get(item.getType().name());
            assertEquals(item.getType().name(), object.getName());
            // ItemStack equality covers type, amount, durability and meta, so any field lost in
            // the text form fails here.
            assertEquals(item, object.getItemStack());
        }
    }

    @Test
    public void aHandWrittenEntryIsReadWithDefaultsAndColours() throws Exception {
        final YamlConfiguration loaded = new YamlConfiguration();
        // Entry a uses a lower-case material name and & colour codes; entry b gives only a numeric
        // material, which the test expects to read as plain paper with no meta.
        loaded.loadFromString("a:\n  ==: BS_ItemObject\n  _NAME_: a\n  material: paper\n  name: '&aGreen &lbold'\n"
                + "  lore: ['&7grey', plain]\nb:\n  ==: BS_ItemObject\n  _NAME_: b\n  material: 339\n");
        final ItemMeta meta = meta(Material.PAPER);
        // The & codes in the YAML must turn into the same section-sign codes that are set here.
        meta.setDisplayName("\u00A7aGreen \u00A7lbold");
        meta.setLore(Arrays.asList("\u00A77grey", "plain"));
        final ItemStack paper = new ItemStack(Material.PAPER);
        paper.setItemMeta(meta);
        assertEquals(paper, ((ItemObject) loaded.get("a")).getItemStack());
        // With no name or lore given, the stack must equal one built from the material alone.
        assertEquals(new ItemStack(Material.PAPER), ((ItemObject) loaded.get("b")).getItemStack());
    }
}
