/*
 * Opens a shop menu for the sending player. With no arguments it opens the configured default
 * shop; otherwise it opens the shop named in the first argument.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system.PlayerCommandExecutor;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Msg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Permissions;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.Shop;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class OpenBuffShopCmd extends PlayerCommandExecutor {

	public OpenBuffShopCmd() {
		super(Permissions.OPENSHOP);
	}

	@Override
	public boolean playerCmd(final Player sender, final Command cmd, final String label, final String[] args) throws Exception {
		if (args.length == 0) {
			Buffs.getShop(Cfg.getCfg().getDefaultShop()).getMenu(sender).open();
			return true;
		}

		// Naming a shop needs this extra permission, which is checked before the lookup, while the
		// default-shop path skips the check. Arguments after the first are ignored.
		checkPermissions(Permissions.OPENSHOP_ANY, sender);
		final Shop shop = Buffs.getShop(args[0]);
		if (shop == null) return Msg.NO_SHOP.sendMessageWithName(sender, args[0]);

		shop.getMenu(sender).open();
		return true;
	}

}
