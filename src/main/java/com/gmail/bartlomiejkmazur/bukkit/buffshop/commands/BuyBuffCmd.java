/*
 * Opens the configured default shop's menu for the sending player. With no arguments the menu is
 * for the sender alone; with a player name it is a gift menu aimed at that online player.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system.PlayerCommandExecutor;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Msg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Permissions;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.Shop;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class BuyBuffCmd extends PlayerCommandExecutor {

	public BuyBuffCmd() {
		super(Permissions.BUYBUFF);
	}

	@Override
	public boolean playerCmd(final Player sender, final Command cmd, final String label, final String[] args) throws Exception {
		final Shop shop = Buffs.getShop(Cfg.getCfg().getDefaultShop());

		if (args.length == 0) {
			shop.getMenu(sender).open();
			return true;
		}

		// The gift permission is checked before the name is resolved. Buying for oneself needs
		// only the permission passed to the constructor, and any arguments after the first are
		// ignored.
		checkPermissions(Permissions.BUYBUFF_GIFT, sender);

		final Player target = Bukkit.getPlayer(args[0]);
		if (target == null) return Msg.NO_PLAYER_ONLINE.sendMessageWithPlayer(sender, args[0]);

		shop.getMenu(sender, target).open();
		return true;
	}

}
