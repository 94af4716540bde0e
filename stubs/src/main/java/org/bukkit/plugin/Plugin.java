// Stand-in for the Bukkit API (stubs/): a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
