// Stand-in for the Bukkit API (stubs/): aliases of serializable classes and building objects from saved maps.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ConfigurationSerialization {
    private static final String SERIALIZED_TYPE_KEY = "==";

    private static final Map<String, Class<? extends ConfigurationSerializable>> classes = new ConcurrentHashMap<>();
    private static final Map<Class<?>, String> aliases = new ConcurrentHashMap<>();

    private ConfigurationSerialization() {
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
        classes.put(alias, clazz);
        aliases.put(clazz, alias);
    }

    /** The registered alias, else the @SerializableAs value, else the class name. */
    public static String getAlias(Class<?> clazz) {
        String alias = aliases.get(clazz);
        if (alias != null) {
            return alias;
        }
        SerializableAs annotation = clazz.getAnnotation(SerializableAs.class);
        return (annotation != null) ? annotation.value() : clazz.getName();
    }

    /** The registered class, else the class of that name; null when none is serializable. */
    public static Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
        Class<? extends ConfigurationSerializable> clazz = classes.get(alias);
        if (clazz != null) {
            return clazz;
        }
        try {
            return Class.forName(alias).asSubclass(ConfigurationSerializable.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /** Builds the object named by the map's "==" alias; logs and gives null when that fails. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Object alias = args.get(SERIALIZED_TYPE_KEY);
        Class<? extends ConfigurationSerializable> clazz = (alias == null) ? null : getClassByAlias(alias.toString());
        // An unknown or missing alias is logged and gives null here; Bukkit throws
        // IllegalArgumentException.
        if (clazz == null) {
            Logger.getLogger("Minecraft").severe("Can't deserialize, unknown class alias: " + alias);
            return null;
        }
        return deserializeObject(args, clazz);
    }

    /** Calls the class's public constructor taking a Map; a failing one is logged and gives null. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args, Class<?> clazz) {
        try {
            // Only the Map constructor is tried; Bukkit first tries static deserialize and valueOf
            // methods.
            Constructor<?> constructor = clazz.getConstructor(Map.class);
            return (ConfigurationSerializable) constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Can't deserialize " + clazz.getName() + ": " + cause, cause);
        } catch (ReflectiveOperationException | ClassCastException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Can't deserialize " + clazz.getName() + ": " + e, e);
        }
        return null;
    }
}
