// Stand-in for the Bukkit API (stubs/): the item factory, giving the empty meta of a material's kind.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInItemFactory implements ItemFactory {
    @Override
    public ItemMeta getItemMeta(Material material) {
        // A null material fails this switch with a NullPointerException, while CraftBukkit's item
        // factory rejects it with an IllegalArgumentException.
        switch (material) {
            case AIR:
                return null;
            case POTION:
                return new StandInItemMeta.PotionImpl();
            case WRITTEN_BOOK:
            case BOOK_AND_QUILL:
                return new StandInItemMeta.BookImpl();
            case ENCHANTED_BOOK:
                return new StandInItemMeta.EnchantmentStorageImpl();
            case FIREWORK:
                return new StandInItemMeta.FireworkImpl();
            case FIREWORK_CHARGE:
                return new StandInItemMeta.FireworkEffectImpl();
            case LEATHER_HELMET:
            case LEATHER_CHESTPLATE:
            case LEATHER_LEGGINGS:
            case LEATHER_BOOTS:
                return new StandInItemMeta.LeatherArmorImpl();
            case MAP:
                return new StandInItemMeta.MapImpl();
            case SKULL_ITEM:
                return new StandInItemMeta.SkullImpl();
            default:
                return new StandInItemMeta();
        }
    }
}
