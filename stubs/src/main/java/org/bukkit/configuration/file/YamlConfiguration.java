// Stand-in for the Bukkit API (stubs/): a configuration read and written as YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";

    /** A missing file gives an empty configuration; an unreadable one is logged and gives an empty one. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) != -1; ) {
                text.append(buffer, 0, n);
            }
            config.loadFromString(text.toString());
        } catch (IOException | InvalidConfigurationException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load configuration from reader", e);
        }
        return config;
    }

    @Override
    public String saveToString() {
        Object tree = toPlain(this);
        if (((Map<?, ?>) tree).isEmpty()) {
            return "";
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setSplitLines(false);
        return new Yaml(options).dump(tree);
    }

    /** Replaces the contents with the given YAML text. */
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object root;
        try {
            // This stub drops the comments in the text, while Bukkit keeps the leading comment
            // block as the header and writes it back in saveToString.
            root = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (root != null && !(root instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map");
        }
        for (String key : getKeys(false)) {
            set(key, null);
        }
        if (root != null) {
            fill(this, (Map<?, ?>) root);
        }
    }

    /** Plain maps of the top-level tree become sections. */
    private static void fill(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).containsKey(TYPE_KEY)) {
                fill(section.createSection(key), (Map<?, ?>) value);
            } else {
                section.set(key, fromPlain(value));
            }
        }
    }

    /** Maps holding "==" become objects (inner ones first); other maps and lists stay maps and lists. */
    @SuppressWarnings("unchecked")
    private static Object fromPlain(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), fromPlain(entry.getValue()));
            }
            if (map.containsKey(TYPE_KEY)) {
                return ConfigurationSerialization.deserializeObject((Map<String, ?>) (Map<?, ?>) map);
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(fromPlain(element));
            }
            return list;
        }
        return value;
    }

    /** Turns sections, serializable objects, enums and small numbers into what SnakeYAML writes plainly. */
    private static Object toPlain(Object value) {
        if (value instanceof ConfigurationSection) {
            return toPlain(((ConfigurationSection) value).getValues(false));
        }
        if (value instanceof ConfigurationSerializable) {
            Map<Object, Object> map = new LinkedHashMap<>();
            map.put(TYPE_KEY, ConfigurationSerialization.getAlias(value.getClass()));
            map.putAll((Map<?, ?>) toPlain(((ConfigurationSerializable) value).serialize()));
            return map;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(toPlain(entry.getKey()), toPlain(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(toPlain(element));
            }
            return list;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Byte || value instanceof Short) {
            return ((Number) value).intValue();
        }
        return value;
    }
}
