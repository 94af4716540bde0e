// Stand-in for the Bukkit API (stubs/): a tree of values addressed by dotted paths ("a.b.c").
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    Map<String, Object> getValues(boolean deep);

    Object get(String path);

    /** A null value removes the path. */
    void set(String path, Object value);

    String getString(String path);

    /** An empty list when the path holds no list. */
    List<String> getStringList(String path);

    /** Null when the path holds no section. */
    ConfigurationSection getConfigurationSection(String path);

    ConfigurationSection createSection(String path);
}
