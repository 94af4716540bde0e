// Stand-in for the Bukkit API (stubs/): the enchantments BuffShop and its data use, by id and name.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
    private static final Map<Integer, Enchantment> BY_ID = new HashMap<>();
    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();

    /**
     * Only these fifteen are registered, by this class when it loads; Bukkit defines more
     * enchantments, whose ids and names give null from getById and getByName here, though not on a
     * server.
     */
    public static final Enchantment PROTECTION_ENVIRONMENTAL = register(0, "PROTECTION_ENVIRONMENTAL");
    public static final Enchantment PROTECTION_FIRE = register(1, "PROTECTION_FIRE");
    public static final Enchantment THORNS = register(7, "THORNS");
    public static final Enchantment DAMAGE_ALL = register(16, "DAMAGE_ALL");
    public static final Enchantment KNOCKBACK = register(19, "KNOCKBACK");
    public static final Enchantment FIRE_ASPECT = register(20, "FIRE_ASPECT");
    public static final Enchantment LOOT_BONUS_MOBS = register(21, "LOOT_BONUS_MOBS");
    public static final Enchantment DIG_SPEED = register(32, "DIG_SPEED");
    public static final Enchantment SILK_TOUCH = register(33, "SILK_TOUCH");
    public static final Enchantment DURABILITY = register(34, "DURABILITY");
    public static final Enchantment LOOT_BONUS_BLOCKS = register(35, "LOOT_BONUS_BLOCKS");
    public static final Enchantment ARROW_DAMAGE = register(48, "ARROW_DAMAGE");
    public static final Enchantment ARROW_FIRE = register(50, "ARROW_FIRE");
    public static final Enchantment ARROW_INFINITE = register(51, "ARROW_INFINITE");
    public static final Enchantment LUCK = register(61, "LUCK");

    private final int id;
    private final String name;

    protected Enchantment(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private static Enchantment register(int id, String name) {
        Enchantment enchantment = new Enchantment(id, name);
        BY_ID.put(id, enchantment);
        BY_NAME.put(name, enchantment);
        return enchantment;
    }

    public String getName() {
        return name;
    }

    /** The enchantment of exactly this constant name, or null. */
    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }

    public static Enchantment getById(int id) {
        return BY_ID.get(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Enchantment && ((Enchantment) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "Enchantment[" + id + ", " + name + "]";
    }
}
