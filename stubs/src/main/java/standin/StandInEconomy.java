// Stand-in for Vault and an economy plug-in (stubs/): balances per player UUID, starting at 0.
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

public class StandInEconomy implements Economy {
    private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    StandInEconomy() {
    }

    public double getBalance(OfflinePlayer player) {
        Double balance = balances.get(player.getUniqueId());
        return balance == null ? 0.0 : balance;
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    @Override
    public synchronized EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        double balance = getBalance(player);
        if (balance < amount) {
            return new EconomyResponse(amount, balance, ResponseType.FAILURE, "Insufficient funds");
        }
        setBalance(player, balance - amount);
        return new EconomyResponse(amount, balance - amount, ResponseType.SUCCESS, null);
    }

    public void setBalance(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), amount);
    }
}
