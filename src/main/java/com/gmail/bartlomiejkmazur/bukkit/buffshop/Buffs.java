/*
 * Holds static registries for buffs, prices, item objects and shops, and maps each online Player
 * to their active PlayerBuffs. Every named registry stores its key lower-cased, so lookups ignore
 * case, and adding an entry under an existing name replaces the old one. BuffTask calls checkAll
 * every tick; that loop drops players who have gone offline and checks the buffs of the rest. The
 * map getters return the live maps, not copies.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Buff;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.Shop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.Price;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class Buffs {

	/**
	 * Every add, remove and get lower-cases its name, so "Speed" and "speed" refer to the same
	 * entry. The capacities and the concurrency level of 3 are only sizing hints.
	 */
	private final static Map<String, Buff> BUFF_MAP = new ConcurrentHashMap<String, Buff>(20, 0.75f, 3);
	private final static Map<String, Price> PRICE_MAP = new ConcurrentHashMap<String, Price>(20, 0.75f, 3);
	private final static Map<String, ItemObject> ITEM_OBJECT_MAP = new ConcurrentHashMap<String, ItemObject>(40, 0.75f, 3);
	private final static Map<String, Shop> SHOP_MAP = new ConcurrentHashMap<String, Shop>(5, 0.75f, 3);
	/**
	 * Keyed by the Player object itself. Entries for players who went offline stay until the next
	 * checkAll removes them.
	 */
	private final static Map<Player, PlayerBuffs> PLAYER_BUFFS_MAP = new ConcurrentHashMap<Player, PlayerBuffs>(200, 0.75f, 3);

	private Buffs() {}

	/**
	 * Each player's buffs are put in the map before they are activated, so the entry already
	 * exists when activation runs.
	 */
	public final static void loadOnlinePlayers() {
		for (Player player : Bukkit.getOnlinePlayers()) {
			PlayerBuffs playerBuffs = Cfg.getLoader().loadPlayerBuffs(player.getUniqueId());
			addPlayerBuffs(playerBuffs);
			playerBuffs.activateBuffs();
		}
	}

	public final static void addBuff(Buff buff) {
		BUFF_MAP.put(buff.getName().toLowerCase(), buff);
	}

	public final static void removeBuff(String buff) {
		BUFF_MAP.remove(buff.toLowerCase());
	}

	public final static Buff getBuff(String name) {
		return BUFF_MAP.get(name.toLowerCase());
	}

	/**
	 * This is the live map. Anything put into it directly skips lower-casing, so a key must
	 * already be lower-case or getBuff will not find it.
	 */
	public final static Map<String, Buff> getBuffMap() {
		return BUFF_MAP;
	}

	public final static void addPrice(Price price) {
		PRICE_MAP.put(price.getName().toLowerCase(), price);
	}

	public final static void removePrice(String price) {
		PRICE_MAP.remove(price.toLowerCase());
	}

	public final static Price getPrice(String name) {
		return PRICE_MAP.get(name.toLowerCase());
	}

	public final static Map<String, Price> getPriceMap() {
		return PRICE_MAP;
	}

	public final static void addItemObject(ItemObject itemObject) {
		ITEM_OBJECT_MAP.put(itemObject.getName().toLowerCase(), itemObject);
	}

	public final static void removeItemObject(String itemObject) {
		ITEM_OBJECT_MAP.remove(itemObject.toLowerCase());
	}

	public final static ItemObject getItemObject(String name) {
		return ITEM_OBJECT_MAP.get(name.toLowerCase());
	}

	/**
	 * The result always has the same length as names, and an unknown name leaves null in its slot.
	 * For example, ("a", "missing") gives [object for "a", null]. A null name throws
	 * NullPointerException.
	 */
	public final static ItemObject[] getItemObjects(String... names) {
		ItemObject[] objects = new ItemObject[names.length];
		for (int i = 0; i < objects.length; i++)
			objects[i] = ITEM_OBJECT_MAP.get(names[i].toLowerCase());
		return objects;
	}

	public final static Map<String, ItemObject> getItemObjectMap() {
		return ITEM_OBJECT_MAP;
	}

	public final static void addShop(Shop shop) {
		SHOP_MAP.put(shop.getName().toLowerCase(), shop);
	}

	public final static void removeShop(String shop) {
		SHOP_MAP.remove(shop.toLowerCase());
	}

	public final static Shop getShop(String name) {
		return SHOP_MAP.get(name.toLowerCase());
	}

	public final static Map<String, Shop> getShopMap() {
		return SHOP_MAP;
	}

	/**
	 * Keyed by the player returned by playerBuffs.getPlayer(). Adding again for the same player
	 * replaces the earlier PlayerBuffs.
	 */
	public final static void addPlayerBuffs(PlayerBuffs playerBuffs) {
		PLAYER_BUFFS_MAP.put(playerBuffs.getPlayer(), playerBuffs);
	}

	public final static void removePlayerBuffs(Player player) {
		PLAYER_BUFFS_MAP.remove(player);
	}

	public final static PlayerBuffs getPlayerBuffs(Player player) {
		return PLAYER_BUFFS_MAP.get(player);
	}

	public final static Map<Player, PlayerBuffs> getPlayerBuffsMap() {
		return PLAYER_BUFFS_MAP;
	}

	/**
	 * Removal goes through the iterator, which ConcurrentHashMap allows. Its weakly consistent
	 * iterator never throws ConcurrentModificationException, but entries added during the loop may
	 * or may not be visited. An offline player is removed without being checked.
	 */
	public static void checkAll() {
		Iterator<Map.Entry<Player, PlayerBuffs>> iterator = PLAYER_BUFFS_MAP.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Player, PlayerBuffs> playerBuff = iterator.next();
			if (!playerBuff.getKey().isOnline()) {
				iterator.remove();
				continue;
			}
			playerBuff.getValue().checkBuffs();
		}
	}

	/**
	 * Spreads the check over ticks: one tracked player is checked per tick. Untracked players are
	 * skipped within the same call, with no delay.
	 */
	@Deprecated
	public static void checkAllLagFree() {
		checkAllLagFree(0);
	}

	private static void checkAllLagFree(final int i) {
		// The online-player array is read again at every step, so if players leave mid-chain, the
		// chain simply ends sooner. With three tracked players, index 0 is checked now, 1 on the
		// next tick, 2 on the tick after, and at index 3 the chain returns.
		if (Bukkit.getOnlinePlayers().length <= i) return;
		Player player = Bukkit.getOnlinePlayers()[i];
		if (!PLAYER_BUFFS_MAP.containsKey(player)) {
			checkAllLagFree(i + 1);
			return;
		}
		PLAYER_BUFFS_MAP.get(player).checkBuffs();
		Utils.runTaskLater(new Runnable() {
			@Override
			public void run() {
				checkAllLagFree(i + 1);
			}
		}, 1);
	}

}
