// Stand-in for the Bukkit API (stubs/): the materials BuffShop and its data use, with their numeric ids.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum Material {
    AIR(0), STONE(1), WOOL(35), CHEST(54), THIN_GLASS(102), REDSTONE_BLOCK(152), STAINED_GLASS_PANE(160),
    IRON_INGOT(265), DIAMOND(264), GOLD_INGOT(266), ARROW(262), DIAMOND_SWORD(276, 1), FEATHER(288),
    LEATHER_HELMET(298, 1), LEATHER_CHESTPLATE(299, 1), LEATHER_LEGGINGS(300, 1), LEATHER_BOOTS(301, 1),
    GOLDEN_APPLE(322), WOOD_DOOR(324), PAPER(339), BOOK(340), COMPASS(345), SUGAR(353), MAP(358, 1),
    POTION(373, 1), GLASS_BOTTLE(374), BLAZE_POWDER(377), BOOK_AND_QUILL(386, 1), WRITTEN_BOOK(387, 1),
    EMERALD(388), SKULL_ITEM(397), NETHER_STAR(399), FIREWORK(401), FIREWORK_CHARGE(402), ENCHANTED_BOOK(403, 1);

    private static final Map<String, Material> BY_NAME = new HashMap<>();
    private static final Map<Integer, Material> BY_ID = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_NAME.put(material.name(), material);
            BY_ID.put(material.id, material);
        }
    }

    private final int id;
    private final int maxStackSize;

    Material(int id) {
        this(id, 64);
    }

    Material(int id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** The constant of exactly this name, or null. */
    public static Material getMaterial(String name) {
        return BY_NAME.get(name);
    }

    public static Material getMaterial(int id) {
        return BY_ID.get(id);
    }

    /** A name in any case (spaces and dashes read as '_') or a numeric id; null if none matches. */
    public static Material matchMaterial(String name) {
        // A null name gives null here; Bukkit throws IllegalArgumentException.
        if (name == null) {
            return null;
        }
        String key = name.trim();
        if (key.matches("\\d{1,9}")) {
            return getMaterial(Integer.parseInt(key));
        }
        // Bukkit drops dashes and other non-word characters instead.
        return BY_NAME.get(key.toUpperCase(Locale.ROOT).replace(' ', '_').replace('-', '_'));
    }
}
