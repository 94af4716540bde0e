/*
 * Admin command that either checks for a plugin update or moves buffs, shops, prices, items and
 * config data between the Buffs registries and the Cfg store. The syntax is update alone, or load
 * or save followed by a data type and, for the single-entry types, a name or -all. Loading one
 * entry reads it through Cfg and then registers it in Buffs; saving one looks it up in Buffs and
 * then writes it through Cfg.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.Updater;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Buff;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system.UniversalCommandExecutor;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Msg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Permissions;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.R;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.Shop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.Price;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ReloadCmd extends UniversalCommandExecutor {

	public ReloadCmd() {
		super(Permissions.RELOAD);
	}

	private enum DataType {
		BUFF, SHOP, PRICE, ITEM, CONFIG, ALL;

		/**
		 * Uppercases the text and matches it to a constant name, so buff becomes BUFF. For an
		 * unknown name valueOf throws, and the catch returns null, which the caller turns into the
		 * usage message.
		 */
		private static DataType getDataType(final String string) {
			try {
				return valueOf(string.toUpperCase());
			} catch (final Exception e) {
				return null;
			}
		}
	}

	@Override
	public boolean cmd(final CommandSender sender, final Command cmd, final String label, final String[] args) throws Exception {
		// Only update given as the sole argument starts the version check. The check runs as an
		// asynchronous task that messages the sender itself, so the command returns before any
		// result is known.
		if (args.length == 1 && "update".equalsIgnoreCase(args[0])) {
			Utils.runTaskAsynchronously(new Runnable() {
				@Override
				public void run() {
					final String newVersion = Updater.getVersionFromBukkit();
					final String thisVersion = Updater.getVersion();

					// Any difference between the two strings, not only a newer remote version,
					// produces the new-version message.
					if (thisVersion.equals(newVersion))
						Msg.UPDATE_UP_TO_DATE.sendMessage(sender, R.r("{thisVersion}", thisVersion), R.r("{newVersion}", newVersion));
					else
						Msg.UPDATE_NEW_VERSION.sendMessage(sender, R.r("{thisVersion}", thisVersion), R.r("{newVersion}", newVersion));
				}
			});
			return true;
		}
		if (args.length == 0 || args.length == 1)
			return Msg.RELOAD_USAGE.sendMessage(sender);

		// The data type in the second argument is parsed before the action in the first argument
		// is checked. If either is unknown, the sender gets the usage message.
		DataType dataType = DataType.getDataType(args[1]);
		if (dataType == null) return Msg.RELOAD_USAGE.sendMessage(sender);

		boolean load;
		final String action = args[0];
		if ("load".equalsIgnoreCase(action))
			load = true;
		else if ("save".equalsIgnoreCase(action))
			load = false;
		else
			return Msg.RELOAD_USAGE.sendMessage(sender);

		// With exactly two arguments only ALL and CONFIG are valid; the single-entry types fall
		// through to the usage message.
		if (args.length == 2) {
			if (dataType == DataType.ALL) {
				if (load)
					Cfg.getCfg().loadAll();
				else
					Cfg.getCfg().saveAll();
				return Utils.sendMessage(sender, "&3" + (load ? "loaded" : "saved") + " all data");
			}
			if (dataType == DataType.CONFIG) {
				if (load)
					Cfg.getCfg().load();
				else {
					// Saving CONFIG writes only the UUID and player data, while loading it calls
					// load.
					Cfg.getCfg().saveUUIDs();
					Cfg.getCfg().savePlayers();
				}
				return Utils.sendMessage(sender, "&3" + (load ? "loaded" : "saved") + " config");
			}
			return Msg.RELOAD_USAGE.sendMessage(sender);
		}

		final String arg = args[2];
		// The -all flag is matched without regard to case, so an entry literally named -all cannot
		// be loaded or saved on its own.
		final boolean all = "-all".equalsIgnoreCase(arg);

		switch (dataType) {
		case BUFF:
			if (all) {
				if (load)
					Cfg.getCfg().loadBuffs();
				else
					Cfg.getCfg().saveBuffs();
				return Utils.sendMessage(sender, "&3" + (load ? "loaded" : "saved") + " all buffs.");
			}
			// For example, load buff speed reads speed through Cfg and then registers it with
			// addBuff, while save buff speed takes the registered buff and writes it through Cfg.
			// A null in either direction gives the no-buff message.
			final Buff buff = load ? Cfg.getCfg().loadBuff(arg) : Buffs.getBuff(arg);
			if (buff == null) return Msg.NO_BUFF.sendMessageWithName(sender, arg);
			if (load)
				Buffs.addBuff(buff);
			else
				Cfg.getCfg().saveBuff(buff);
			return Utils.sendMessage(sender, "&3" + (load ? "loaded" : "saved") + " " + arg + " buff.");
		case SHOP:
			if (all) {
				if (load)
					Cfg.getCfg().loadShops();
				else
					Cfg.getCfg().saveShops();
				return Utils.sendMessage(sender, "&3" + (load ? "loaded" : "saved") + " all shops.");
			}
			// The shop, price and item branches follow the same pattern: load then register, or
			// look up then write.
			final Shop shop = load ? Cfg.getCfg().loadShop(arg) : Buffs.getShop(arg);
			if (shop == null) return Msg.NO_SHOP.sendMessageWithName(sender, arg);
			if (load)
				Buffs.addShop(shop);
			else
				Cfg.getCfg().saveShop(shop);
			return Utils.sendMessage(sender, "&3" + (load ? "loaded" : "saved") + " " + arg + " shop.");
		case PRICE:
			if (all) {
				if (load)
					Cfg.getCfg().loadPrices();
				else
					Cfg.getCfg().savePrices();
				return Utils.sendMessage(sender, "&3" + (load ? "loaded" : "saved") + " all prices.");
			}
			final Price price = load ? Cfg.getCfg().loadPrice(arg) : Buffs.getPrice(arg);
			if (price == null) return Msg.NO_PRICE.sendMessageWithName(sender, arg);
			if (load)
				Buffs.addPrice(price);
			else
				Cfg.getCfg().savePrice(price);
			return Utils.sendMessage(sender, "&3" + (load ? "loaded" : "saved") + " " + arg + " price.");
		case ITEM:
			if (all) {
				if (load)
					Cfg.getCfg().loadItems();
				else
					Cfg.getCfg().saveItems();
				return Utils.sendMessage(sender, "&3" + (load ? "loaded" : "saved") + " all items.");
			}
			final ItemObject item = load ? Cfg.getCfg().loadItem(arg) : Buffs.getItemObject(arg);
			if (item == null) return Msg.NO_ITEM.sendMessageWithName(sender, arg);
			if (load)
				Buffs.addItemObject(item);
			else
				Cfg.getCfg().saveItem(item);
			return Utils.sendMessage(sender, "&3" + (load ? "loaded" : "saved") + " " + arg + " item.");
		case CONFIG:
		// CONFIG and ALL take no entry name, so a third argument sends them to the usage message.
		case ALL:
			return Msg.RELOAD_USAGE.sendMessage(sender);
		default:
			return Utils.sendMessage(sender, "&3Unimplemented data type?");

		}
	}

}
