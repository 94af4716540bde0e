// Stand-in for the Bukkit API (stubs/): a tree of values addressed by dotted paths ("a.b.c").
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    Map<String, Object> getValues(boolean deep);

    boolean contains(String path);

    Object get(String path);

    Object get(String path, Object def);

    /** A null value removes the path. */
    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    double getDouble(String path);

    /** An empty list when the path holds no list. */
    List<String> getStringList(String path);

    /** Null when the path holds no section. */
    ConfigurationSection getConfigurationSection(String path);

    boolean isConfigurationSection(String path);

    ConfigurationSection createSection(String path);

    /** In this stand-in: sets the value only when the path is missing, so defaults are saved with the file. */
    void addDefault(String path, Object value);
}
