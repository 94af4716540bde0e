/*
 * Registers the plugin's commands at runtime instead of declaring them statically. Reflection
 * pulls the server's SimpleCommandMap and its knownCommands map out of the plugin manager, and
 * opens PluginCommand's non-public constructor. init reads commands.yml and supplies defaults for
 * aliases, descriptions, SpecialArgs and CommandName message names. It then builds and registers
 * each command and writes the file back. The class reads BuffShop.getInstance() when it is
 * initialized, so it must first be used after the plugin has been loaded.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.BuffConfirmCmd;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.BuyBuffCmd;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.GiveBuffCmd;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.OpenBuffShopCmd;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.ReloadCmd;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.CommandName;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.SpecialArgs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;

@SuppressWarnings("unchecked")
public final class DynamicCommand {

	/**
	 * The cast requires the server's plugin manager to be a SimplePluginManager; otherwise class
	 * initialization fails with ClassCastException.
	 */
	private final static SimplePluginManager SPM = (SimplePluginManager) Bukkit.getPluginManager();
	/**
	 * Used as the prefix of the "name:label" fallback key that every label is also registered
	 * under.
	 */
	private final static String PLUGIN_NAME = BuffShop.getInstance().getName();

	private final static SimpleCommandMap commandMap;
	private final static Map<String, Command> knownCommands;
	private final static Constructor<PluginCommand> pluginCommandConstructor;

	static {
		// getDeclaredField looks the fields up by name on the runtime class, so they must be
		// declared directly on that class. On any failure a warning is logged and the class fails
		// to initialize, so every later use of DynamicCommand throws.
		try {
			Field commandMapField = SPM.getClass().getDeclaredField("commandMap");
			commandMapField.setAccessible(true);
			commandMap = (SimpleCommandMap) commandMapField.get(SPM);
			Field knownCommandsField = commandMap.getClass().getDeclaredField("knownCommands");
			knownCommandsField.setAccessible(true);
			knownCommands = (Map<String, Command>) knownCommandsField.get(commandMap);

			pluginCommandConstructor = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
			pluginCommandConstructor.setAccessible(true);
		} catch (Exception e) {
			BuffShop.warn("Can't register dynamic command util!");
			throw new RuntimeException("Can't register dynamic command util!", e);
		}
	}

	private DynamicCommand() {}

	static void init() {
		File file = new File(BuffShop.getInstance().getDataFolder(), "commands.yml");
		// If the file is missing, an empty one is created so that loading and saving have a file
		// to work on. A failure to create it aborts init.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				throw new RuntimeException("Can't create commands.yml", e);
			}
		}
		// getString and getStringList fall back to the defaults added below whenever the file has
		// no value for a key.
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		cfg.addDefault("openbuffshop.aliases", Arrays.asList("openshop", "buffshop"));
		cfg.addDefault("openbuffshop.desc", "&aopen buff shop");

		cfg.addDefault("buybuff.aliases", Arrays.asList("bb", "buygift"));
		cfg.addDefault("buybuff.desc", "&3buy own buff, or buy as gift for other player.");

		cfg.addDefault("buffshopreload.aliases", Arrays.asList("rbs", "bsr"));
		cfg.addDefault("buffshopreload.desc", "&csave/load selected part of plugin.");

		cfg.addDefault("givebuff.aliases", Arrays.asList("gb", "giveb"));
		cfg.addDefault("givebuff.desc", "&3force give buff to selected player.");

		cfg.addDefault("buffconfirm.aliases", Arrays.asList("bc", "giftconfirm"));
		cfg.addDefault("buffconfirm.desc", "&3Confirm gift from other player.");

		// The default for each entry is the enum's current value. The value read back, either from
		// the file or from that default, is then stored in the enum.
		for (SpecialArgs specialArgs : SpecialArgs.values()) {
			String path = "specialArgs." + specialArgs.name();
			cfg.addDefault(path, specialArgs.getArgs());
			specialArgs.setArgs(cfg.getStringList(path));
		}

		for (CommandName commandName : CommandName.values()) {
			String path = commandName.getName() + ".nameInMessages";
			cfg.addDefault(path, commandName.getMsgName());
			commandName.setMsgName(cfg.getString(path));
		}

		// Each name must match a section name given in the defaults above, because createCommand
		// reads its desc and aliases from that section.
		createCommand("openbuffshop", new OpenBuffShopCmd(), cfg);
		createCommand("buybuff", new BuyBuffCmd(), cfg);
		createCommand("buffshopreload", new ReloadCmd(), cfg);
		createCommand("givebuff", new GiveBuffCmd(), cfg);
		createCommand("buffconfirm", new BuffConfirmCmd(), cfg);

		try {
			cfg.save(file);
		} catch (IOException e) {
			throw new RuntimeException("Can't save commands.yml file!", e);
		}
	}

	/**
	 * For "buybuff", with no overrides in the file, this yields the description "&3buy own buff,
	 * or buy as gift for other player." and the aliases [bb, buygift].
	 */
	private static void createCommand(String name, CommandExecutor commandExecutor, ConfigurationSection cfg) {
		cfg = cfg.getConfigurationSection(name);
		createCommand(name, cfg.getString("desc"), commandExecutor, cfg.getStringList("aliases"));
	}

	/**
	 * Builds the command through the reflectively opened constructor and binds it to this plugin.
	 * Any reflective failure is rethrown with the command name attached.
	 */
	private static PluginCommand newPluginCommand(String name) {
		try {
			return pluginCommandConstructor.newInstance(name, BuffShop.getInstance());
		} catch (Exception e) {
			throw new RuntimeException("Can't create new dynamic command! " + name, e);
		}
	}

	/**
	 * Aliases are set before registration because registerCommand walks getAliases(). The executor
	 * is attached only after registration.
	 */
	private static void createCommand(String name, String description, CommandExecutor commandExecutor, List<String> aliases) {
		PluginCommand command = newPluginCommand(name.toLowerCase().trim());
		command.setAliases(aliases);

		command.setDescription(Utils.fixColors(description));

		registerCommand(command);

		command.setExecutor(commandExecutor);
	}



	/**
	 * The "pluginName:label" key is always written, so the command is always reachable in its
	 * prefixed form. The plain label is taken only if no existing command has that exact label.
	 * For example, if another command already has the label "bb", the alias bb works only as
	 * "<plugin name>:bb". A plain key held by another command's alias is overwritten.
	 */
	private static void registerCommand(String label, PluginCommand command, boolean isAlias) {
		label = label.toLowerCase().trim();
		knownCommands.put(PLUGIN_NAME + ":" + label, command);
        Command conflict = knownCommands.get(label);
        if ((conflict != null) && (conflict.getLabel().equals(label))) return;
        // A primary name gets its label set only when it has won the plain key. Aliases never
        // change the label.
        if (!isAlias) command.setLabel(label);
        knownCommands.put(label, command);
	}

	/**
	 * The main name is registered first and then each alias, all in knownCommands. After that,
	 * command.register binds the command to the server's command map.
	 */
	private static void registerCommand(PluginCommand command) {
		registerCommand(command.getName(), command, false);
		for (String alias : command.getAliases())
			registerCommand(alias, command, true);
		command.register(commandMap);
	}

}
