/*
 * Builds a chest-style inventory GUI for one player and routes that player's clicks, opens and
 * closes in it to buttons and to subclass callbacks. Buttons are kept in a list with their slots
 * and mirrored into the inventory by addButton and removeButton, and the move and change helpers
 * remove and then re-add so both stay in step. open registers the menu as a Bukkit listener and
 * adds it to a static list shared by all menus, and the close and quit handlers undo both. The
 * border and fill helpers put Placeholder buttons into free slots, cycling through the given
 * items.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.AbstractButton;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.Placeholder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.PlaceholderItem;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Generates graphical interface and helps manage plugin GUI.
 *
 */

public abstract class AbstractMenu implements Listener {

    // Slots along the outer edge of a large and a small chest inventory
    private static final int[] BIG_BORDER = {0, 1, 2, 3, 4, 5, 6, 7, 8, 17, 26, 35, 44, 53, 52, 51, 50, 49, 48, 47, 46, 45, 36, 27, 18, 9};
    /**
     * Both arrays run clockwise from the top-left corner, so a cycled pattern of items follows the
     * edge; the big ring fits a 54-slot chest and the small one a 27-slot chest.
     */
    private static final int[] SMALL_BORDER = {0, 1, 2, 3, 4, 5, 6, 7, 8, 17, 26, 25, 24, 23, 22, 21, 20, 19, 18, 9};

    /**
     * Offsets of the eight neighbours of a slot in a nine-wide grid: three in the row above, two
     * in the same row and three in the row below.
     */
    private static final int[] ITEM_BORDER = {-10, -9, -8, -1, 1, 8, 9, 10};
    /**
     * Holds every menu from open until its close or its player's quit, shared across all menus and
     * players.
     */
    private static final Collection<AbstractMenu> activeMenus = new ArrayList<>(10);
    protected final Player player;

    /**
     * Buttons with their slots; the inventory shows their item stacks, and the two stay in step
     * only through the button methods below.
     */
    protected final Collection<AbstractButton> items = new ArrayList<>(20);
    protected String name;

    /**
     * setName replaces this, so a reference taken earlier may point to an inventory that is no
     * longer shown.
     */
    protected Inventory inventory;

    /**
     * Set true only when the open event reaches onInventoryOpen uncancelled, not by open itself.
     */
    protected boolean isOpen;

    protected AbstractMenu(Player player, String name, InventoryType inventoryType) {
        this.player = player;
        this.name = Utils.fixColors(name);
        this.inventory = Bukkit.createInventory(player, inventoryType, this.name);
    }

    protected AbstractMenu(Player player, String name, int rows) {
        this.player = player;
        this.name = Utils.fixColors(name);
        // The size is rows times nine, e.g. 3 rows give 27 slots and 6 give 54.
        this.inventory = Bukkit.createInventory(player, rows * 9, this.name);
    }

    public static Collection<AbstractMenu> getActiveMenus() {
        return activeMenus;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = Utils.fixColors(name);
        // Renaming builds a new inventory, so the current contents are copied across first.
        ItemStack[] items = this.inventory.getContents();
        // A chest keeps its size; the type alone would give the default 27 slots.
        this.inventory = this.inventory.getType() == InventoryType.CHEST
                ? Bukkit.createInventory(player, this.inventory.getSize(), this.name)
                : Bukkit.createInventory(player, this.inventory.getType(), this.name);
        this.inventory.setContents(items);
        // Reopening shows the new title; the buttons list needs no change because every slot
        // carries over.
        if (this.isOpen)
            player.openInventory(this.inventory);

    }

    public Collection<AbstractButton> getItems() {
        // A copy, so callers may iterate over it while buttons are added or removed.
        return new ArrayList<>(items);
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Called from onInventoryClick after the button's own interact; there the Optional is always
     * present.
     */
    public abstract void onItemClick(AbstractButton item, int slot, ClickType clickType, Optional<InventoryClickEvent> eventOptional);

    public abstract void onOpen(Optional<InventoryOpenEvent> eventOptional);

    public abstract void onClose(Optional<InventoryCloseEvent> eventOptional);

    /**
     * The slot is not checked, so a second button on the same slot replaces the shown stack while
     * both stay in the list, and getButton(slot) returns the one added first.
     */
    public void addButton(AbstractButton button) {
        this.items.add(button);
        this.inventory.setItem(button.getSlot(), button.getItemStack());
    }

    public void removeButton(AbstractButton button) {
        this.items.remove(button);
        // Clears the slot whether or not the button was in the list.
        this.inventory.setItem(button.getSlot(), null);
    }

    public void moveButton(AbstractButton button, int toSlot) {
        // Removing first clears the old slot before the slot number changes.
        this.removeButton(button);
        button.setSlot(toSlot);
        this.addButton(button);
    }

    public void changeButton(AbstractButton button, ItemStack item) {
        this.removeButton(button);
        button.setItemStack(item);
        this.addButton(button);
    }

    public void changeButton(AbstractButton button, AbstractButton newButton) {
        this.removeButton(button);
        // The new button takes over the old one's slot, whatever slot it had before.
        newButton.setSlot(button.getSlot());
        this.addButton(newButton);
    }

    public AbstractButton getButton(int slot) {
        // Linear scan in insertion order; returns null when no button sits on the slot.
        for (AbstractButton item : this.items)
            if (item.getSlot() == slot)
                return item;

        return null;
    }

    public AbstractButton getButton(ItemStack it) {
        // Compares each button's stack with ItemStack.equals; the first match wins, and the result
        // is null if none matches.
        for (AbstractButton item : this.items)
            if (item.getItemStack().equals(it))
                return item;

        return null;
    }

    public void open() {
        // Registering before openInventory lets the open event this triggers reach
        // onInventoryOpen.
        startListening();
        player.openInventory(inventory);
    }

    public void close() {
        // Bukkit fires an InventoryCloseEvent for this, and onInventoryClose handles it by running
        // onClose and stopping listening.
        player.closeInventory();
    }

    private void startListening() {
        activeMenus.add(this);
        Bukkit.getPluginManager().registerEvents(this, BuffShop.getInstance());
    }

    private void stopListening() {
        activeMenus.remove(this);
        // Every handler that startListening registered, as ChatBuilder.stop does.
        HandlerList.unregisterAll(this);
    }

    public boolean isEmptySlot(int slot) {
        return isEmptySlot(slot, false);
    }

    public boolean isEmptySlot(int slot, boolean force) {
        // In range means 0 up to the content length minus one, and force skips only the
        // existing-button check; e.g. slot 60 in a 54-slot chest is never empty.
        return (slot >= 0 && slot < inventory.getContents().length) && (force || this.getButton(slot) == null);
    }

    public void setBorder(int slot, PlaceholderItem... item) {
        setBorder(false, slot, item);
    }

    public void setBorder(boolean force, int slot, PlaceholderItem... item) {
        // Items cycle by neighbour index, so with two items A and B the neighbours alternate A, B,
        // A and so on.
        int size = item.length;

        for (int i = 0; i < ITEM_BORDER.length; ++i) {
            // Example for slot 9 in the left column: offset -10 gives -1, out of range; -1 gives
            // 8, which is in column 8 and so skipped; 1 gives 10 and 9 gives 18, both kept.
            int borderSlot = slot + ITEM_BORDER[i];

            // A neighbour more than one column away has wrapped onto the other edge of the grid.
            if (Math.abs(borderSlot % 9 - slot % 9) <= 1 && this.isEmptySlot(borderSlot, force))
                addButton(new Placeholder(this, borderSlot, item[i % size].getItemStack(), item[i % size]));
        }
    }

    public void setBorder(PlaceholderItem... item) {
        setBorder(false, item);
    }

    public void setBorder(boolean force, PlaceholderItem... item) {
        // Over 30 slots picks the 54-slot ring, otherwise the 27-slot one; ring entries beyond the
        // inventory fail isEmptySlot, so e.g. a 36-slot chest gets only the ring slots below 36.
        int[] border = inventory.getSize() > 30 ? BIG_BORDER : SMALL_BORDER;
        int size = item.length;
        // The item index follows the position along the ring, not the slot number.
        for (int i = 0; i < border.length; i++) {
            if (this.isEmptySlot(border[i], force))
                addButton(new Placeholder(this, border[i], item[i % size].getItemStack(), item[i % size]));
        }
    }

    public void fillEmpty(PlaceholderItem... item) {
        int size = item.length;
        // Here the item index is the slot number itself, so a pattern lines up in columns when the
        // item count divides nine, e.g. three items.
        for (int i = 0; i < inventory.getSize(); ++i) {
            if (this.getButton(i) == null)
                addButton(new Placeholder(this, i, item[i % size].getItemStack(), item[i % size]));
        }

    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent evt) {

        // Acts only when the owner clicks in this exact inventory and no earlier, lower-priority
        // handler has already denied the click.
        if (evt.getWhoClicked().getUniqueId().equals(player.getUniqueId()) && evt.getInventory().equals(inventory) && evt.getResult() != Event.Result.DENY) {

            // The raw slot, so a click in the player's own inventory below matches no menu button.
            AbstractButton item = this.getButton(evt.getRawSlot());

            // Clears the cursor and resends the inventory so the client shows the server's state
            // once the click is refused.
            evt.setCursor(null);
            player.updateInventory();

            // Prevent others from allow it from becoming greater than DENY.
            evt.setResult(Event.Result.DENY);

            // Prevent by cancel it for those who listen to ignoreCancelled events.
            evt.setCancelled(true);

            // Clicks on empty slots or in the lower inventory are still refused above, just with
            // no button to notify.
            if (item == null)
                return;

            // The button reacts first, then the menu's callback.
            item.interact(evt);
            onItemClick(item, evt.getSlot(), evt.getClick(), Optional.of(evt));

        }
    }


    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryOpen(InventoryOpenEvent evt) {

        // Because of ignoreCancelled, an open that is already cancelled never arrives here; onOpen
        // may cancel it itself, which leaves isOpen false.
        if (evt.getPlayer().getUniqueId().equals(player.getUniqueId()) && evt.getInventory().equals(this.inventory)) {
            this.onOpen(Optional.of(evt));

            if (!evt.isCancelled())
                this.isOpen = true;

        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryClose(InventoryCloseEvent evt) {

        // The activeMenus check lets this run once per open, since stopListening removes the menu.
        if (activeMenus.contains(this) && evt.getPlayer().getUniqueId().equals(player.getUniqueId()) && evt.getInventory().equals(inventory)) {
            // onClose runs before stopListening; SelectMenu's override schedules open, which
            // registers the menu again.
            this.onClose(Optional.of(evt));
            this.stopListening();
            this.isOpen = false;
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerQuit(PlayerQuitEvent evt) {
        // Without this, a menu whose player leaves would stay in activeMenus and stay registered;
        // onClose is not called here.
        if (activeMenus.contains(this) && evt.getPlayer().getUniqueId().equals(player.getUniqueId())) {
            this.stopListening();
            this.isOpen = false;
        }
    }

    @Override
    public int hashCode() {
        // Built from the player and name only, matching equals, so setName changes the hash.
        int result = player.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractMenu)) return false;

        AbstractMenu menu = (AbstractMenu) o;

        // Two menus for the same player with the same name are equal whatever their buttons or
        // inventory, and this also governs activeMenus.contains and remove.
        return (name != null ? name.equals(menu.name) : menu.name == null) && player.equals(menu.player);

    }

    @Override
    public String toString() {
        return "AbstractMenu{" +
                "player=" + player +
                ", items=" + items +
                ", name='" + name + '\'' +
                ", inventory=" + inventory +
                ", isOpen=" + isOpen +
                '}';
    }
}
