// Stand-in for the Bukkit API (stubs/): the meta of leather armour (its colour).
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {
    Color getColor();
    void setColor(Color color);
}
