// Stand-in for the Bukkit API (stubs/): a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    boolean isEnabled();

    void onEnable();

    void onDisable();

    Logger getLogger();

    Server getServer();

    InputStream getResource(String filename);
}
