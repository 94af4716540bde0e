package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Static helpers for item stacks and materials.
 */
public final class ItemUtils {

	private ItemUtils() {
	}

	/**
	 * @return the stack's meta, or a new one for its material when it has none
	 */
	public static ItemMeta getItemMeta(ItemStack item) {
		// Returns the stack's own meta when it has one. Otherwise it asks the item factory for a
		// new one, which may be null for AIR.
		if (item.hasItemMeta())
			return item.getItemMeta();
		return Bukkit.getItemFactory().getItemMeta(item.getType());
	}

	/**
	 * @return the material of that name in any case, or of that numeric id; null if none
	 */
	public static Material getMaterial(String text) {
		// Trimmed and upper-cased, so " diamond_sword " finds DIAMOND_SWORD.
		Material material = Material.getMaterial(text.trim().toUpperCase());
		if (material != null)
			return material;
		// The numeric id is tried only when no name matches.
		Integer id = Utils.parseInt(text);
		return id == null ? null : Material.getMaterial(id);
	}
}
