// Stand-in for the Bukkit API (stubs/): an online player (implemented by standin.StandInPlayer).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    void updateInventory();
}
