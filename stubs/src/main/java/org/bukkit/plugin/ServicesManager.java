// Stand-in for the Bukkit API (stubs/): providers of services (such as the economy) by service class.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /** The highest-priority registration, or null when none. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
