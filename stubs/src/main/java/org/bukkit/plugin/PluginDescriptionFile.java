// Stand-in for the Bukkit API (stubs/): what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    /** Lower-case node -> its default: "true", "false", "op" or "not op". */
    private final Map<String, String> permissionDefaults = new HashMap<>();

    public PluginDescriptionFile(Reader pluginYml) {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(pluginYml);
        // A missing name, version or main stays null here; Bukkit's constructor throws
        // InvalidDescriptionException instead.
        name = yml.getString("name");
        version = yml.getString("version");
        main = yml.getString("main");
        ConfigurationSection permissions = yml.getConfigurationSection("permissions");
        if (permissions != null) {
            // Nodes hold dots, so they are read as deep paths ending in ".default".
            for (Map.Entry<String, Object> entry : permissions.getValues(true).entrySet()) {
                String key = entry.getKey();
                if (key.endsWith(".default") && !(entry.getValue() instanceof ConfigurationSection)) {
                    permissionDefaults.put(key.substring(0, key.length() - ".default".length()).toLowerCase(),
                            String.valueOf(entry.getValue()).toLowerCase());
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** The node's default from the permissions section ("true", "false", "op", "not op"), or null if not declared. */
    public String getPermissionDefault(String node) {
        return permissionDefaults.get(node.toLowerCase());
    }
}
