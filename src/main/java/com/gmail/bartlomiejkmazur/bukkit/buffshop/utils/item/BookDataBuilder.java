/*
 * Captures a book's title, author and pages from a BookMeta, writes them into another item's meta
 * and serializes them to a map that the map constructor reads back under the same keys. A null
 * title or author is left out of the map and is not applied. Pages are never null: an empty list
 * is used when the book has none.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A book's title, author and pages.
 */
@SerializableAs("BS_BookMeta")
public class BookDataBuilder implements MetaBuilder
{
    private final String title;
    private final String author;
    private final List<String> pages;

    BookDataBuilder(final BookMeta meta)
    {
        this.title = meta.getTitle();
        this.author = meta.getAuthor();
        // A copy, so later changes to the source meta don't reach this builder.
        this.pages = meta.hasPages() ? new ArrayList<>(meta.getPages()) : new ArrayList<String>();
    }

    public BookDataBuilder(Map<String, Object> map)
    {
        this.title = (String) map.get("title");
        this.author = (String) map.get("author");
        final List<String> pages = ItemBuilder.strings(map.get("pages"));
        // ItemBuilder.strings may give null, e.g. when there is no pages key, and an empty list is
        // used then.
        this.pages = (pages == null) ? new ArrayList<String>() : pages;
    }

    @Override
    public void apply(final ItemMeta meta)
    {
        // Meta of any other kind is left unchanged.
        if (!(meta instanceof BookMeta))
        {
            return;
        }
        final BookMeta bookMeta = (BookMeta) meta;
        if (title != null)
        {
            bookMeta.setTitle(title);
        }
        if (author != null)
        {
            bookMeta.setAuthor(author);
        }
        // An empty list keeps the target's existing pages instead of clearing them.
        if (!pages.isEmpty())
        {
            // A copy, so the meta never shares this builder's list.
            bookMeta.setPages(new ArrayList<>(pages));
        }
    }

    @Override
    public Map<String, Object> serialize()
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        if (title != null)
        {
            map.put("title", title);
        }
        if (author != null)
        {
            map.put("author", author);
        }
        map.put("pages", new ArrayList<>(pages));
        return map;
    }
}
