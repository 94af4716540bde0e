// Stand-in for the Bukkit API (stubs/): providers of services (such as the economy) by service class.
package org.bukkit.plugin;

public interface ServicesManager {
    /** The highest-priority registration, or null when none. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
