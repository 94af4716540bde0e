// Stand-in for Vault's economy API (stubs/): balances of players (implemented by standin.StandInEconomy).
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    boolean has(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
