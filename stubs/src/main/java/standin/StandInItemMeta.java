// Stand-in for the Bukkit API (stubs/): the item meta implementations (plain meta and one subclass per kind).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.enchantments.Enchantment;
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

/** Metas compare by value (same class and fields); clone() copies every list and map. */
public class StandInItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore; // null when none
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    /** The stand-in knows no level limits, so ignoreLevelRestriction changes nothing. */
    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Any level is stored here, and the result is true unless that exact level was already
        // there. CraftBukkit adds nothing and returns false when the level lies outside the
        // enchantment's start-to-maximum range and ignoreLevelRestriction is false.
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && values().equals(((StandInItemMeta) o).values());
    }

    @Override
    public int hashCode() {
        return values().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + values();
    }

    /** The fields equals, hashCode and toString use; subclasses append theirs. */
    protected List<Object> values() {
        return new ArrayList<Object>(Arrays.asList(displayName, lore, enchants));
    }

    public static class BookImpl extends StandInItemMeta implements BookMeta {
        private String title;
        private String author;
        private List<String> pages = new ArrayList<>();

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean setTitle(String title) {
            // Any title is kept and true is returned, while CraftBukkit returns false and keeps
            // the old title when the new one is longer than its maximum title length.
            this.title = title;
            return true;
        }

        @Override
        public String getAuthor() {
            return author;
        }

        @Override
        public void setAuthor(String author) {
            this.author = author;
        }

        @Override
        public boolean hasPages() {
            return !pages.isEmpty();
        }

        @Override
        public List<String> getPages() {
            return new ArrayList<>(pages);
        }

        @Override
        public void setPages(List<String> pages) {
            // The pages are kept exactly as given, while CraftBukkit cuts each page to its maximum
            // page length, stops adding at its maximum page count and turns null pages into empty
            // strings.
            this.pages = pages == null ? new ArrayList<String>() : new ArrayList<>(pages);
        }

        @Override
        public BookImpl clone() {
            BookImpl copy = (BookImpl) super.clone();
            copy.pages = new ArrayList<>(pages);
            return copy;
        }

        @Override
        protected List<Object> values() {
            List<Object> values = super.values();
            values.addAll(Arrays.asList(title, author, pages));
            return values;
        }
    }

    public static class EnchantmentStorageImpl extends StandInItemMeta implements EnchantmentStorageMeta {
        private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

        @Override
        public Map<Enchantment, Integer> getStoredEnchants() {
            return new LinkedHashMap<>(stored);
        }

        @Override
        public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            // As in addEnchant, any level is stored here, while CraftBukkit refuses a level
            // outside the enchantment's range unless ignoreLevelRestriction is true.
            return !Integer.valueOf(level).equals(stored.put(enchantment, level));
        }

        @Override
        public EnchantmentStorageImpl clone() {
            EnchantmentStorageImpl copy = (EnchantmentStorageImpl) super.clone();
            copy.stored = new LinkedHashMap<>(stored);
            return copy;
        }

        @Override
        protected List<Object> values() {
            List<Object> values = super.values();
            values.add(stored);
            return values;
        }
    }

    public static class FireworkImpl extends StandInItemMeta implements FireworkMeta {
        private int power;
        private List<FireworkEffect> effects = new ArrayList<>();

        @Override
        public int getPower() {
            return power;
        }

        @Override
        public void setPower(int power) {
            // No range check is made here, while CraftBukkit throws an IllegalArgumentException
            // for a power below 0 or above 127.
            this.power = power;
        }

        @Override
        public List<FireworkEffect> getEffects() {
            return new ArrayList<>(effects);
        }

        @Override
        public void addEffect(FireworkEffect effect) {
            effects.add(effect);
        }

        @Override
        public FireworkImpl clone() {
            FireworkImpl copy = (FireworkImpl) super.clone();
            copy.effects = new ArrayList<>(effects);
            return copy;
        }

        @Override
        protected List<Object> values() {
            List<Object> values = super.values();
            values.addAll(Arrays.asList(power, effects));
            return values;
        }
    }

    public static class FireworkEffectImpl extends StandInItemMeta implements FireworkEffectMeta {
        private FireworkEffect effect;

        @Override
        public boolean hasEffect() {
            return effect != null;
        }

        @Override
        public FireworkEffect getEffect() {
            return effect;
        }

        @Override
        public void setEffect(FireworkEffect effect) {
            this.effect = effect;
        }

        @Override
        protected List<Object> values() {
            List<Object> values = super.values();
            values.add(effect);
            return values;
        }
    }

    public static class LeatherArmorImpl extends StandInItemMeta implements LeatherArmorMeta {
        private static final Color DEFAULT_COLOR = Color.fromRGB(0xA06540);
        private Color color = DEFAULT_COLOR;

        @Override
        public Color getColor() {
            return color;
        }

        /** Null sets the default leather colour back. */
        @Override
        public void setColor(Color color) {
            this.color = color == null ? DEFAULT_COLOR : color;
        }

        @Override
        protected List<Object> values() {
            List<Object> values = super.values();
            values.add(color);
            return values;
        }
    }

    public static class MapImpl extends StandInItemMeta implements MapMeta {
        private boolean scaling;

        @Override
        public boolean isScaling() {
            return scaling;
        }

        @Override
        public void setScaling(boolean scaling) {
            this.scaling = scaling;
        }

        @Override
        protected List<Object> values() {
            List<Object> values = super.values();
            values.add(scaling);
            return values;
        }
    }

    public static class PotionImpl extends StandInItemMeta implements PotionMeta {
        private List<PotionEffect> effects = new ArrayList<>();

        @Override
        public List<PotionEffect> getCustomEffects() {
            return new ArrayList<>(effects);
        }

        /** An effect of the same type is replaced only with overwrite. */
        @Override
        public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
            int index = indexOf(effect.getType());
            if (index < 0) {
                effects.add(effect);
                return true;
            }
            if (!overwrite || effects.get(index).equals(effect)) {
                return false;
            }
            effects.set(index, effect);
            return true;
        }

        @Override
        public boolean removeCustomEffect(PotionEffectType type) {
            return effects.removeIf(effect -> effect.getType().equals(type));
        }

        private int indexOf(PotionEffectType type) {
            for (int i = 0; i < effects.size(); i++) {
                if (effects.get(i).getType().equals(type)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public PotionImpl clone() {
            PotionImpl copy = (PotionImpl) super.clone();
            copy.effects = new ArrayList<>(effects);
            return copy;
        }

        @Override
        protected List<Object> values() {
            List<Object> values = super.values();
            values.add(effects);
            return values;
        }
    }

    public static class SkullImpl extends StandInItemMeta implements SkullMeta {
        private String owner;

        @Override
        public String getOwner() {
            return owner;
        }

        @Override
        public boolean setOwner(String owner) {
            // Any owner name is kept and true is returned, while CraftBukkit returns false for a
            // name longer than 16 characters.
            this.owner = owner;
            return true;
        }

        @Override
        protected List<Object> values() {
            List<Object> values = super.values();
            values.add(owner);
            return values;
        }
    }
}
