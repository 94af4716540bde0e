/*
 * Plugin entry point. The static initializer registers the plugin's configuration-serializable
 * classes with Bukkit under fixed aliases. onEnable then starts the parts in order: configuration,
 * the per-tick buff task, event listeners, Vault, commands, and the buffs of players already
 * online. After that it starts metrics and runs the updater off the main thread. onDisable closes
 * any open menus and then saves everything through Cfg.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.Metrics.Metrics;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Buff;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Effect;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners.PlayerDeathListener;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners.PlayerItemConsumeListener;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners.PlayerJoinQuitListener;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners.PlayerRespawnListener;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners.PotionSplashListener;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.Shop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.CloseItem;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.Item;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.LinkItem;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.PlaceholderItem;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.ShopItem;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.AdvItemCost;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.MoneyCost;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.NoCost;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.Price;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.SimpleItemCost;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.BookDataBuilder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.EnchantmentStorageBuilder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.FireworkBuilder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.FireworkEffectBuilder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.ItemBuilder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.LeatherArmorBuilder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.MapBuilder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.PotionDataBuilder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.SkullBuilder;

import java.util.ArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

public class BuffShop extends JavaPlugin {

	public static final String STATUS_METADATA_KEY = "GoTo_ActivedEffects";

	static {
		// Each class is registered under a fixed alias so that Bukkit's configuration loader can
		// rebuild it from YAML data that carries that alias. Registration runs when the class is
		// initialized, which is before onEnable loads any configuration.
		ConfigurationSerialization.registerClass(EnchantmentStorageBuilder.class, "BS_EnchantmentStorageMeta");
		ConfigurationSerialization.registerClass(FireworkEffectBuilder.class, "BS_FireworkEffectMeta");
		ConfigurationSerialization.registerClass(LeatherArmorBuilder.class, "BS_LeatherArmorMeta");
		ConfigurationSerialization.registerClass(PlaceholderItem.class, "BS_PlaceholderItem");
		ConfigurationSerialization.registerClass(PotionDataBuilder.class, "BS_PotionMeta");
		ConfigurationSerialization.registerClass(FireworkBuilder.class, "BS_FireworkMeta");
		ConfigurationSerialization.registerClass(AdvItemCost.class, "BS_CostSpecialItem");
		ConfigurationSerialization.registerClass(BookDataBuilder.class, "BS_BookMeta");
		ConfigurationSerialization.registerClass(PlayerBuffs.class, "BS_PlayerBuffs");
		ConfigurationSerialization.registerClass(SimpleItemCost.class, "BS_CostItem");
		ConfigurationSerialization.registerClass(SkullBuilder.class, "BS_SkullMeta");
		ConfigurationSerialization.registerClass(Item.class, "BS_AbstractShopItem");
		ConfigurationSerialization.registerClass(ItemObject.class, "BS_ItemObject");
		ConfigurationSerialization.registerClass(MoneyCost.class, "BS_CostMoney");
		ConfigurationSerialization.registerClass(CloseItem.class, "BS_ShopClose");
		ConfigurationSerialization.registerClass(MapBuilder.class, "BS_MapMeta");
		ConfigurationSerialization.registerClass(LinkItem.class, "BS_ShopLink");
		ConfigurationSerialization.registerClass(ShopItem.class, "BS_ShopItem");
		ConfigurationSerialization.registerClass(ItemBuilder.class, "BS_Item");
		ConfigurationSerialization.registerClass(NoCost.class, "BS_CostFree");
		ConfigurationSerialization.registerClass(Effect.class, "BS_Effect");
		ConfigurationSerialization.registerClass(Price.class, "BS_Price");
		ConfigurationSerialization.registerClass(Buff.class, "BS_Buff");
		ConfigurationSerialization.registerClass(Shop.class, "BS_Shop");
	}

	/**
	 * Logs through the server's global logger at WARNING level with a fixed tag prefix. It is
	 * static, so code that has no plugin reference can call it, such as DynamicCommand's static
	 * initializer.
	 */
	public static void warn(String message) {
		Bukkit.getLogger().log(Level.WARNING, "[GotoBuffShop] " + message);
	}

	@Override
	public void onDisable() {
		// Menus are closed before saving so nothing is left open on a disabled plugin; each close
		// removes its menu from the active list, so a copy is iterated.
		for (AbstractMenu menu : new ArrayList<>(AbstractMenu.getActiveMenus()))
			menu.close();
		// Saving happens only after every menu has been closed by the loop above.
		Cfg.getCfg().saveAll();
	}

	@Override
	public void onEnable() {
		//load
		Cfg.init();
		// Cfg.init has already run at this point, which later steps rely on;
		// Buffs.loadOnlinePlayers, for example, reads through Cfg.getLoader(). The tick task is
		// scheduled with a one-tick delay, so its first run comes after onEnable returns and after
		// the player map has been filled.
		BuffTask.init();
		PlayerDeathListener.init();
		PlayerItemConsumeListener.init();
		PlayerJoinQuitListener.init();
		PlayerRespawnListener.init();
		PotionSplashListener.init();
		Vault.init();
		// This first use of DynamicCommand triggers its reflective static setup. If that setup
		// fails, it throws, and the rest of onEnable does not run.
		DynamicCommand.init();
		// Players who are already online when the plugin enables, for example after a reload, get
		// their stored buffs loaded and activated here.
		Buffs.loadOnlinePlayers();

		//start
		new Metrics(this).start();

		//updater
		Utils.runTaskAsynchronously(new Updater());
	}

	/**
	 * Looks up the loaded instance by class through Bukkit. It therefore works only once Bukkit
	 * has loaded this plugin.
	 */
	public static BuffShop getInstance() {
		return JavaPlugin.getPlugin(BuffShop.class);
	}
}
