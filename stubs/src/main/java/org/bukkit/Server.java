// Stand-in for the Bukkit API (stubs/): the server (implemented by standin.StandInServer).
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Player[] getOnlinePlayers();

    /** The online player of that name, ignoring case; null if none. */
    Player getPlayer(String name);

    Player getPlayer(UUID id);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    ConsoleCommandSender getConsoleSender();

    Logger getLogger();

    Inventory createInventory(InventoryHolder owner, InventoryType type, String title);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    ItemFactory getItemFactory();
}
