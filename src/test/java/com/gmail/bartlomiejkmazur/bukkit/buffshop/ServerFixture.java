package com.gmail.bartlomiejkmazur.bukkit.buffshop;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.rules.ExternalResource;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * The stand-in server in a new folder with BuffShop loaded from the test class path, as the
 * server loads it from its jar. One per test class, as its @ClassRule or started by hand: each
 * class runs in its own JVM.
 */
public final class ServerFixture extends ExternalResource {
    /**
     * Alternating config key and value; an odd length throws ArrayIndexOutOfBoundsException in
     * start().
     */
    private final Object[] settings;
    /**
     * The warnings and errors logged since the start, oldest first.
     */
    public final BlockingQueue<String> warnings = new LinkedBlockingQueue<>();
    public StandInServer server;
    public File dataFolder;
    public Plugin plugin;

    /**
     * Settings are pairs of config.yml key and value put over the shipped config.yml; the update
     * check is off unless a pair turns it on.
     */
    public ServerFixture(Object... settings) {
        this.settings = settings;
    }

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public void start() throws IOException {
        // A new temporary folder on each start, so no files are left over from earlier runs.
        final File root = Files.createTempDirectory("buffshop").toFile();
        server = StandInServer.start(root);
        // Loaded before config.yml is written, because the data folder comes from the plug-in.
        plugin = server.load(getClass().getClassLoader());
        dataFolder = plugin.getDataFolder();
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(
                new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
        // Set before the pairs, so a pair can turn the check back on.
        config.set("checkUpdate", false);
        for (int i = 0; i < settings.length; i += 2) {
            config.set((String) settings[i], settings[i + 1]);
        }
        // Written before enabling, so enabling reads this file.
        config.save(new File(dataFolder, "config.yml"));
        // Added before enabling, so warnings logged while enabling are caught too.
        Bukkit.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // WARNING and every higher level, such as SEVERE.
                if (record.getLevel().intValue() >= Level.WARNING.intValue()) {
                    // A blocking queue, so records logged from other threads are kept and a test
                    // can wait for one.
                    warnings.add(record.getMessage());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        server.enable(plugin);
    }

    public void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    /**
     * Joins the player with that much money.
     */
    public StandInPlayer join(String name, double money) {
        // The amount goes into the command as Java prints a double, so 0 becomes "money Ann 0.0".
        run("join " + name, "money " + name + " " + money);
        return server.player(name);
    }

    public List<String> messages(String name) {
        return server.player(name).getMessages();
    }

    public String lastMessage(String name) {
        final List<String> messages = messages(name);
        // Null when the player has no messages yet.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public String lastConsoleMessage() {
        final List<String> messages = server.consoleMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public double balance(String name) {
        return server.economy().getBalance(server.player(name));
    }

    /**
     * The player's potion effect of that type, or null.
     */
    public PotionEffect effect(String name, PotionEffectType type) {
        for (PotionEffect effect : server.player(name).getActivePotionEffects()) {
            if (effect.getType().equals(type)) {
                return effect;
            }
        }
        return null;
    }

    /**
     * The title of the player's open menu, or null.
     */
    public String openMenu(String name) {
        return server.player(name).getOpenMenu() == null ? null : server.player(name).getOpenMenu().getTitle();
    }

    /**
     * Disables and enables the plug-in again, as a server restart does.
     */
    public void restart() {
        // Keeps the same plug-in object and data folder, so files written while disabling are read
        // again when enabling.
        server.disable(plugin);
        server.enable(plugin);
    }

    public void stop() {
        server.stop();
    }
}
