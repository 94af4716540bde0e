// Stand-in for the Bukkit API (stubs/): the meta of a map.
package org.bukkit.inventory.meta;

public interface MapMeta extends ItemMeta {
    boolean isScaling();
    void setScaling(boolean scaling);
}
