// Stand-in for the Bukkit API (stubs/): base class of plug-ins, set up by the stand-in's loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private volatile boolean enabled;

    public JavaPlugin() {
    }

    /** Called by the stand-in's loader before the plug-in is enabled. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    /** Called by the stand-in's loader around onEnable/onDisable. */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /** From the plug-in's own class loader (its jar first); null if none. */
    public InputStream getResource(String filename) {
        ClassLoader loader = getClassLoader();
        URL url = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource(filename) : null;
        if (url == null) {
            url = loader.getResource(filename);
        }
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the resource into the data folder; an existing file is kept unless replace. */
    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        // An existing file is kept silently here, even if the jar lacks the resource; Bukkit looks
        // up the resource first and logs a warning when it keeps the file.
        if (target.exists() && !replace) {
            return;
        }
        try (InputStream in = getResource(path)) {
            if (in == null) {
                throw new IllegalArgumentException("No resource " + path + " in " + getName());
            }
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + target, e);
        }
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    /** The loaded instance of that class; IllegalArgumentException if none. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin.getClass() == clazz) {
                return clazz.cast(plugin);
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " is not a loaded plug-in");
    }
}
