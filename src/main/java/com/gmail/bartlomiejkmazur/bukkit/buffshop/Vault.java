/*
 * Looks up the Economy service once in init and keeps it in a static field that canPay and pay
 * read, so init must run before either is used. While no provider is found, canPay answers false
 * and pay does nothing.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * The economy registered through Vault; without one, money can't be paid.
 */
public final class Vault {

	private static Economy economy;

	private Vault() {
	}

	public static void init() {
		RegisteredServiceProvider<Economy> provider = Bukkit.getServicesManager().getRegistration(Economy.class);
		// A missing registration leaves the field null instead of throwing.
		economy = provider == null ? null : provider.getProvider();
		if (economy == null)
			BuffShop.warn("No economy found through Vault, prices in money can't be paid.");
	}

	public static boolean canPay(Player player, double money) {
		return economy != null && economy.has(player, money);
	}

	public static void pay(Player player, double money) {
		if (economy != null)
			economy.withdrawPlayer(player, money);
	}
}
