/*
 * Defines one shop menu and builds it for a player. A shop is either a chest with a row count or
 * another inventory type with rows fixed at 1. It holds a slot-to-item map, optional border and
 * empty-fill item lists, a close flag and an open price. getMenu turns it into a SelectMenu, or a
 * TargetMenu when a target player is given, by adding each item's button at its slot, then
 * borders, then the empty fill. In configuration the border and empty-fill lists are stored as
 * ItemObject names and looked up through Buffs.getItemObject when the shop is read.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.shop;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.SelectMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.TargetMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.AbstractButton;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.Item;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.PlaceholderItem;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.Price;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

@SerializableAs("BS_Shop")
public class Shop implements ConfigurationSerializable {

    private final String name;
    private final String inventoryName;
    private final InventoryType inventoryType;
    /**
     * Row count for a chest menu; it is 1 whenever the type is not CHEST, and getMenu uses it only
     * for CHEST.
     */
    private final byte rows;
    private final boolean canClose;
    private final Price openPrice;
    /**
     * ItemObjects drawn around the menu; null or empty means no border. forceBorder is passed
     * through to the menu's setBorder calls.
     */
    private final ItemObject[] border;
    private final boolean forceBorder;
    private final ItemObject[] emptyFill;
    /**
     * Buttons by inventory slot; a byte key holds slots up to 127.
     */
    private final Map<Byte, Item<?>> items;

    /**
     * Builds a non-chest shop with rows fixed at 1. The given inventoryType is kept as is, so
     * passing CHEST here yields a one-row chest.
     */
    public Shop(String name, String inventoryName, InventoryType inventoryType, boolean canClose, Price openPrice, ItemObject[] border, boolean forceBorder, ItemObject[] emptyFill, Map<Byte, Item<?>> items) {
        this.name = name;
        this.inventoryName = inventoryName;
        this.inventoryType = inventoryType;
        this.forceBorder = forceBorder;
        this.rows = 1;
        this.canClose = canClose;
        this.openPrice = openPrice;
        this.border = border;
        this.emptyFill = emptyFill;
        this.items = items;
    }

    /**
     * Builds a chest shop; rows is narrowed to a byte, so 6 stays 6 but values over 127 wrap.
     */
    public Shop(String name, String inventoryName, int rows, boolean canClose, Price openPrice, ItemObject[] border, boolean forceBorder, ItemObject[] emptyFill, Map<Byte, Item<?>> items) {
        this.name = name;
        this.inventoryName = inventoryName;
        this.forceBorder = forceBorder;
        this.inventoryType = InventoryType.CHEST;
        this.rows = (byte) rows;
        this.canClose = canClose;
        this.openPrice = openPrice;
        this.border = border;
        this.emptyFill = emptyFill;
        this.items = items;
    }

    /**
     * Reads the map written by serialize. The presence of rows decides the shape: with it the shop
     * is a chest of that many rows. Without it inventoryType is looked up by enum name, and an
     * unknown name throws IllegalArgumentException.
     */
    public Shop(Map<String, Object> map) {
        this.name = map.get("NAME").toString();
        this.inventoryName = map.get("inventoryName").toString();
        if (map.containsKey("rows")) {
            this.rows = ((Number) map.get("rows")).byteValue();
            this.inventoryType = InventoryType.CHEST;
        } else {
            this.rows = 1;
            this.inventoryType = InventoryType.valueOf(map.get("inventoryType").toString());
        }
        this.canClose = (Boolean) map.get("canClose");
        this.openPrice = (Price) map.get("openPrice");
        if (map.containsKey("border")) {
            List<String> list = (List<String>) map.get("border");
            border = new ItemObject[list.size()];
            for (int i = 0; i < border.length; ++i) {
                border[i] = Buffs.getItemObject(list.get(i));
            }
            // forceBorder is read only alongside a border; with no border it stays false.
            forceBorder = (Boolean) map.get("forceBorder");
        } else {
            border = null;
            forceBorder = false;
        }
        if (map.containsKey("emptyFill")) {
            List<String> list = (List<String>) map.get("emptyFill");
            emptyFill = new ItemObject[list.size()];
            for (int i = 0; i < emptyFill.length; ++i) {
                emptyFill[i] = Buffs.getItemObject(list.get(i));
            }
        } else {
            emptyFill = null;
        }
        // Configuration keys come back as strings, so each slot key is parsed as a byte, e.g. "13"
        // becomes 13, and a key above 127 throws NumberFormatException.
        Map<Object, Object> itemsMap = (Map<Object, Object>) map.get("items");
        items = new HashMap<>(itemsMap.size());
        for (Map.Entry<Object, Object> entry : itemsMap.entrySet()) {
            items.put(Byte.parseByte(entry.getKey().toString()), (Item<?>) entry.getValue());
        }
    }

    public boolean isForceBorder() {
        return forceBorder;
    }

    public String getName() {
        return name;
    }

    public String getInventoryName() {
        return inventoryName;
    }

    public InventoryType getInventoryType() {
        return inventoryType;
    }

    public byte getRows() {
        return rows;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public Price getOpenPrice() {
        return openPrice;
    }

    /**
     * True only for a non-null border with at least one item. Callers need this check before
     * getBorderItems, which reads border.length.
     */
    public boolean hasBorder() {
        return !((border == null) || (border.length < 1));
    }

    /**
     * Wraps each border ItemObject in a new PlaceholderItem, in order, on every call.
     */
    public PlaceholderItem[] getBorderItems() {
        PlaceholderItem[] placeholderItems = new PlaceholderItem[border.length];

        for (int i = 0; i < placeholderItems.length; ++i) {
            placeholderItems[i] = new PlaceholderItem(border[i]);
        }

        return placeholderItems;
    }

    public ItemObject[] getBorder() {
        return border;
    }

    public boolean hasEmptyFill() {
        return !((emptyFill == null) || (emptyFill.length < 1));
    }

    /**
     * Works like getBorderItems for the empty fill; call it only when hasEmptyFill is true.
     */
    public PlaceholderItem[] getEmptyFillItems() {
        PlaceholderItem[] placeholderItems = new PlaceholderItem[emptyFill.length];

        for (int i = 0; i < placeholderItems.length; ++i) {
            placeholderItems[i] = new PlaceholderItem(emptyFill[i]);
        }

        return placeholderItems;
    }

    public ItemObject[] getEmptyFill() {
        return emptyFill;
    }

    public Map<Byte, Item<?>> getItems() {
        return items;
    }

    /**
     * Builds a menu that acts on another player, with each item's button registered against
     * target. Buttons go in first with each item's own border set around its slot, then the shop
     * border, and fillEmpty runs last, after every button and border has been placed.
     */
    public TargetMenu getMenu(Player player, Player target) {
        TargetMenu menu = (inventoryType == InventoryType.CHEST) ? new TargetMenu(player, target, inventoryName, rows, canClose) : new TargetMenu(player, target, inventoryName, inventoryType, canClose);

        for (Map.Entry<Byte, Item<?>> entry : items.entrySet()) {
            Item<?> item = entry.getValue();
            byte slot = entry.getKey();
            AbstractButton button = item.getButton(menu, slot);
            menu.addTargetedButton(button, target);
            if (item.hasBorder()) {
                menu.setBorder(forceBorder, slot, item.getBorderItems());
            }
        }

        if (hasBorder()) {
            menu.setBorder(forceBorder, getBorderItems());
        }

        if (hasEmptyFill()) {
            menu.fillEmpty(getEmptyFillItems());
        }

        return menu;
    }

    /**
     * Uses the same build order as the target version but with a SelectMenu and plain addButton,
     * for a shop opened for the player alone.
     */
    public AbstractMenu getMenu(Player player) {
        SelectMenu menu = (inventoryType == InventoryType.CHEST) ? new SelectMenu(player, inventoryName, rows, canClose) : new SelectMenu(player, inventoryName, inventoryType, canClose);

        for (Map.Entry<Byte, Item<?>> entry : items.entrySet()) {
            Item<?> item = entry.getValue();
            byte slot = entry.getKey();
            menu.addButton(item.getButton(menu, slot));
            if (item.hasBorder()) {
                menu.setBorder(forceBorder, slot, item.getBorderItems());
            }
        }

        if (hasBorder()) {
            menu.setBorder(forceBorder, getBorderItems());
        }

        if (hasEmptyFill()) {
            menu.fillEmpty(getEmptyFillItems());
        }

        return menu;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>(9);
        map.put("NAME", name);
        map.put("inventoryName", inventoryName);
        if (inventoryType != InventoryType.CHEST) {
            map.put("inventoryType", inventoryType.name());
        } else {
            map.put("rows", rows);
        }
        map.put("canClose", canClose);
        // Present only when set, stored by its name.
        if (openPrice != null) {
            map.put("openPrice", openPrice.getName());
        }
        if (border != null) {
            Collection<String> list = new ArrayList<>(border.length);
            for (ItemObject io : border) {
                list.add(io.getName());
            }
            map.put("border", list);
            map.put("forceBorder", forceBorder);
        }
        if (emptyFill != null) {
            Collection<String> list = new ArrayList<>(emptyFill.length);
            for (ItemObject io : emptyFill) {
                list.add(io.getName());
            }
            map.put("emptyFill", list);
        }
        Map<String, Object> itemsMap = new HashMap<>(items.size());
        for (Map.Entry<Byte, Item<?>> entry : items.entrySet()) {
            itemsMap.put(entry.getKey().toString(), entry.getValue());
        }
        map.put("items", itemsMap);
        return map;
    }

    @Override
    public int hashCode() {
        // Identity is the shop name alone, and no other field takes part.
        return name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shop)) {
            return false;
        }
        Shop shop = (Shop) o;
        return name.equals(shop.name);
    }

    @Override
    public String toString() {
        return "Shop{name='" + name + '\'' + ", inventoryName='" + inventoryName + '\'' + ", inventoryType=" + inventoryType + ", rows=" + rows + ", canClose=" + canClose + ", openPrice=" + openPrice + ", border=" + Arrays.toString(border) + ", forceBorder=" + forceBorder + ", emptyFill=" + Arrays.toString(emptyFill) + ", items=" + items + '}';
    }
}
