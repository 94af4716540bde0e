// Stand-in for the Bukkit API (stubs/): the potion effect types, by id and name.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike Bukkit, where the server registers each type, this stub creates them itself and has no
 * lookup by id.
 */
public class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();

    public static final PotionEffectType SPEED = register(1, "SPEED");
    public static final PotionEffectType SLOW = register(2, "SLOW");
    public static final PotionEffectType FAST_DIGGING = register(3, "FAST_DIGGING");
    public static final PotionEffectType SLOW_DIGGING = register(4, "SLOW_DIGGING");
    public static final PotionEffectType INCREASE_DAMAGE = register(5, "INCREASE_DAMAGE");
    public static final PotionEffectType HEAL = register(6, "HEAL");
    public static final PotionEffectType HARM = register(7, "HARM");
    public static final PotionEffectType JUMP = register(8, "JUMP");
    public static final PotionEffectType CONFUSION = register(9, "CONFUSION");
    public static final PotionEffectType REGENERATION = register(10, "REGENERATION");
    public static final PotionEffectType DAMAGE_RESISTANCE = register(11, "DAMAGE_RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = register(12, "FIRE_RESISTANCE");
    public static final PotionEffectType WATER_BREATHING = register(13, "WATER_BREATHING");
    public static final PotionEffectType INVISIBILITY = register(14, "INVISIBILITY");
    public static final PotionEffectType BLINDNESS = register(15, "BLINDNESS");
    public static final PotionEffectType NIGHT_VISION = register(16, "NIGHT_VISION");
    public static final PotionEffectType HUNGER = register(17, "HUNGER");
    public static final PotionEffectType WEAKNESS = register(18, "WEAKNESS");
    public static final PotionEffectType POISON = register(19, "POISON");
    public static final PotionEffectType WITHER = register(20, "WITHER");
    public static final PotionEffectType HEALTH_BOOST = register(21, "HEALTH_BOOST");
    public static final PotionEffectType ABSORPTION = register(22, "ABSORPTION");
    public static final PotionEffectType SATURATION = register(23, "SATURATION");

    private final int id;
    private final String name;

    private PotionEffectType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private static PotionEffectType register(int id, String name) {
        PotionEffectType type = new PotionEffectType(id, name);
        BY_NAME.put(name, type);
        return type;
    }

    public String getName() {
        return name;
    }

    /** The type of this name in any case, or null. */
    public static PotionEffectType getByName(String name) {
        // Bukkit rejects a null name with IllegalArgumentException, while this stub returns null
        // instead.
        return name == null ? null : BY_NAME.get(name.toUpperCase(Locale.ROOT));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PotionEffectType && ((PotionEffectType) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "PotionEffectType[" + id + ", " + name + "]";
    }
}
