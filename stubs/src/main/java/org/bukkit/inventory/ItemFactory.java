// Stand-in for the Bukkit API (stubs/): makes the empty item meta of a material's kind.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    ItemMeta getItemMeta(Material material);
}
