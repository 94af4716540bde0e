// Stand-in for the Bukkit API (stubs/): the meta of a written book or book and quill.
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
    String getTitle();
    boolean setTitle(String title);
    String getAuthor();
    void setAuthor(String author);
    boolean hasPages();
    List<String> getPages();
    void setPages(List<String> pages);
    BookMeta clone();
}
