// Stand-in for the Bukkit API (stubs/): the in-memory section (ordered keys) behind every configuration.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    protected MemorySection() {
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(getValues(deep).keySet());
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
            if (deep && entry.getValue() instanceof ConfigurationSection) {
                for (Map.Entry<String, Object> inner : ((ConfigurationSection) entry.getValue()).getValues(true).entrySet()) {
                    values.put(entry.getKey() + "." + inner.getKey(), inner.getValue());
                }
            }
        }
        return values;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        return get(path, null);
    }

    public Object get(String path, Object def) {
        MemorySection section = this;
        // In this stub an empty path reads the key "", while Bukkit's get returns the section
        // itself for an empty path.
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.map.get(parts[i]);
            if (!(child instanceof MemorySection)) {
                return def;
            }
            section = (MemorySection) child;
        }
        Object value = section.map.get(parts[parts.length - 1]);
        return (value == null) ? def : value;
    }

    @Override
    public void set(String path, Object value) {
        MemorySection section = this;
        // In this stub an empty path stores under the key "", while Bukkit's set rejects an empty
        // path with IllegalArgumentException.
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.map.get(parts[i]);
            if (!(child instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                child = new MemorySection();
                section.map.put(parts[i], child);
            }
            section = (MemorySection) child;
        }
        if (value == null) {
            section.map.remove(parts[parts.length - 1]);
        } else {
            section.map.put(parts[parts.length - 1], value);
        }
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return (value == null) ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return (value instanceof Number) ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return (value instanceof Boolean) ? (Boolean) value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        Object value = get(path);
        if (!(value instanceof List)) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        for (Object element : (List<?>) value) {
            if (element != null) {
                // This stub turns any element into text, while Bukkit keeps only strings and
                // primitive wrappers and skips nested maps and lists.
                list.add(element.toString());
            }
        }
        return list;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return (value instanceof ConfigurationSection) ? (ConfigurationSection) value : null;
    }

    @Override
    public ConfigurationSection createSection(String path) {
        MemorySection section = new MemorySection();
        set(path, section);
        return section;
    }

    /** In this stand-in: sets the value only when the path is missing, so defaults are saved with the file. */
    public void addDefault(String path, Object value) {
        // Bukkit stores defaults in a separate defaults configuration that reads fall back to, and
        // leaves the section's own values untouched.
        if (!contains(path)) {
            set(path, value);
        }
    }
}
