// Stand-in for the Bukkit API (stubs/): the server: main thread ticking 20 times a second, plug-ins, players, console.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
    private static final long TICK_NANOS = TimeUnit.MILLISECONDS.toNanos(50);
    /** The server's log (the configuration classes log here too): one line per record on stdout. */
    private static final Logger LOGGER = Logger.getLogger("Minecraft");

    static {
        final SimpleFormatter formatter = new SimpleFormatter();
        LOGGER.setUseParentHandlers(false);
        LOGGER.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + formatter.formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
    }

    private final File root;
    final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final SimplePluginManager pluginManager = new SimplePluginManager(commandMap, plugins);
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInServices services = new StandInServices();
    private final StandInConsole console = new StandInConsole();
    private final StandInEconomy economy = new StandInEconomy();
    private final ItemFactory itemFactory = new StandInItemFactory();
    private final ConsoleVerbs verbs = new ConsoleVerbs(this);
    /** Online players by lower-case name, in join order. */
    final Map<String, StandInPlayer> online = Collections.synchronizedMap(new LinkedHashMap<String, StandInPlayer>());
    /** The latest player object of each UUID, for the state kept across quit and join (main thread only). */
    final Map<UUID, StandInPlayer> known = new HashMap<>();
    /** Work for the main thread (console lines, sync calls); guarded by itself, like running. */
    private final List<Runnable> work = new ArrayList<>();
    private boolean running = true;
    private boolean stopped;
    private final Thread mainThread = new Thread(this::loop, "StandIn server thread");

    private StandInServer(File root) {
        this.root = root;
    }

    /** Makes the server current (Bukkit.setServer), registers its economy and starts the main thread. */
    public static StandInServer start(File root) {
        StandInServer server = new StandInServer(root);
        Bukkit.setServer(server);
        server.services.register(Economy.class, server.economy, null, ServicePriority.Normal);
        server.mainThread.start();
        return server;
    }

    private void loop() {
        long next = System.nanoTime();
        while (true) {
            List<Runnable> batch;
            try {
                scheduler.tick();
                for (StandInPlayer player : onlinePlayers()) {
                    player.tickEffects();
                }
                synchronized (work) {
                    batch = new ArrayList<>(work);
                    work.clear();
                    if (!running && batch.isEmpty()) {
                        return;
                    }
                }
                for (Runnable runnable : batch) {
                    runnable.run();
                }
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Error in server tick", t);
            }
            next += TICK_NANOS;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                try {
                    TimeUnit.NANOSECONDS.sleep(sleep);
                } catch (InterruptedException e) {
                    return;
                }
            } else {
                next = System.nanoTime();
            }
        }
    }

    /** Runs the code on the main thread (at the end of the next tick) and returns its result. */
    public <T> T sync(Callable<T> code) {
        FutureTask<T> task = new FutureTask<>(code);
        boolean queued = false;
        if (Thread.currentThread() != mainThread) {
            synchronized (work) {
                if (running) {
                    work.add(task);
                    queued = true;
                }
            }
        }
        if (!queued) {
            task.run();
        }
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    /**
     * Executes one console line (a verb or a command) on the main thread and returns when it is done;
     * "wait N" sleeps N seconds on the caller's thread, "stop" stops the server. Errors are printed, not thrown.
     */
    public void run(String line) {
        final String trimmed = line.trim();
        String[] words = trimmed.split("\\s+");
        try {
            if (trimmed.isEmpty()) {
                return;
            } else if (words[0].equalsIgnoreCase("wait")) {
                if (words.length != 2) {
                    throw new ConsoleVerbs.Usage("usage: wait <seconds>");
                }
                Thread.sleep((long) (ConsoleVerbs.number(words[1]) * 1000));
            } else if (words[0].equalsIgnoreCase("stop")) {
                stop();
            } else {
                sync(() -> {
                    verbs.run(trimmed);
                    return null;
                });
            }
        } catch (ConsoleVerbs.Usage e) {
            System.out.println("[server] " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            LOGGER.log(Level.SEVERE, "Console line failed: " + trimmed, e);
        }
    }

    // Plug-ins.

    /** Loads a plug-in jar (its own class loader, parent = the server's). */
    public Plugin load(File jar) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            return load(loader, loader.findResource("plugin.yml"));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Bad plug-in file " + jar, e);
        }
    }

    /** Loads the plug-in whose plugin.yml that loader finds (for in-process tests). */
    public Plugin load(ClassLoader loader) {
        return load(loader, loader.getResource("plugin.yml"));
    }

    private Plugin load(ClassLoader loader, URL pluginYml) {
        if (pluginYml == null) {
            throw new IllegalArgumentException("No plugin.yml found");
        }
        try (Reader reader = new InputStreamReader(pluginYml.openStream(), StandardCharsets.UTF_8)) {
            PluginDescriptionFile description = new PluginDescriptionFile(reader);
            JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class)
                    .getDeclaredConstructor().newInstance();
            File dataFolder = new File(root, "plugins" + File.separator + description.getName());
            // The folder is created at load here, while Bukkit leaves creating the data folder to
            // the plug-in itself.
            dataFolder.mkdirs();
            plugin.init(this, description, dataFolder);
            // Plug-ins are listed, and later enabled by enableAll, in load order. Unlike Bukkit's
            // plug-in manager, this code neither checks the plugin.yml depend and softdepend
            // entries nor uses them for ordering.
            plugins.add(plugin);
            return plugin;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load plug-in from " + pluginYml, e);
        }
    }

    /** Calls onEnable on the main thread; a plug-in whose onEnable throws is disabled again. */
    public void enable(final Plugin plugin) {
        sync(() -> {
            if (!plugin.isEnabled()) {
                LOGGER.info("Enabling " + plugin.getName() + " " + plugin.getDescription().getVersion());
                ((JavaPlugin) plugin).setEnabled(true);
                try {
                    // Unlike Bukkit's plug-in loader, no PluginEnableEvent is called once the
                    // plug-in is enabled.
                    plugin.onEnable();
                } catch (Throwable t) {
                    LOGGER.log(Level.SEVERE, "Error enabling " + plugin.getName(), t);
                    disable(plugin);
                }
            }
            return null;
        });
    }

    /** Calls onDisable, then drops the plug-in's listeners, tasks, commands and services. */
    public void disable(final Plugin plugin) {
        sync(() -> {
            if (plugin.isEnabled()) {
                LOGGER.info("Disabling " + plugin.getName());
                try {
                    plugin.onDisable();
                } catch (Throwable t) {
                    LOGGER.log(Level.SEVERE, "Error disabling " + plugin.getName(), t);
                }
                ((JavaPlugin) plugin).setEnabled(false);
                // Unlike Bukkit's plug-in loader, no PluginDisableEvent is called for the plug-in
                // here.
                HandlerList.unregisterAll(plugin);
                scheduler.cancelTasks(plugin);
                commandMap.removeCommands(plugin);
                services.unregisterAll(plugin);
            }
            return null;
        });
    }

    public void enableAll() {
        for (Plugin plugin : plugins) {
            enable(plugin);
        }
    }

    public void disableAll() {
        List<Plugin> reversed = new ArrayList<>(plugins);
        Collections.reverse(reversed);
        for (Plugin plugin : reversed) {
            disable(plugin);
        }
    }

    /** Disables all plug-ins and stops the threads; later calls do nothing. */
    public void stop() {
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
        }
        disableAll();
        synchronized (work) {
            running = false;
        }
        if (Thread.currentThread() != mainThread) {
            try {
                mainThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        scheduler.shutdown();
    }

    // The stand-in's own accessors.

    /** The online player of that name (ignoring case), or null. */
    public StandInPlayer player(String name) {
        return online.get(name.toLowerCase());
    }

    /** What was sent to the console sender, colour codes removed (a copy). */
    public List<String> consoleMessages() {
        return console.messages();
    }

    public StandInEconomy economy() {
        return economy;
    }

    List<StandInPlayer> onlinePlayers() {
        synchronized (online) {
            return new ArrayList<>(online.values());
        }
    }

    // Server.

    @Override
    public Player[] getOnlinePlayers() {
        return onlinePlayers().toArray(new Player[0]);
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact name match counts here, ignoring case. Bukkit's server falls back to the
        // online player whose name starts with the given text.
        return player(name);
    }

    @Override
    public Player getPlayer(UUID id) {
        for (StandInPlayer player : onlinePlayers()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return services;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Logger getLogger() {
        return LOGGER;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new StandInInventory(owner, type, type.getDefaultSize(), title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted here, while CraftBukkit's server rejects a chest size that is not a
        // multiple of 9 with an IllegalArgumentException.
        return new StandInInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public ItemFactory getItemFactory() {
        return itemFactory;
    }
}
