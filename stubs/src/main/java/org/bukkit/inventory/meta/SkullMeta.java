// Stand-in for the Bukkit API (stubs/): the meta of a skull (its owner's name).
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    String getOwner();
    boolean setOwner(String owner);
}
