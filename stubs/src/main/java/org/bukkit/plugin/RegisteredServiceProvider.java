// Stand-in for the Bukkit API (stubs/): one provider registered for a service.
package org.bukkit.plugin;

/**
 * Unlike Bukkit's class, this stub is not Comparable by priority.
 */
public class RegisteredServiceProvider<T> {
    private final Class<T> service;
    private final T provider;
    private final Plugin plugin;
    private final ServicePriority priority;

    public RegisteredServiceProvider(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        this.service = service;
        this.provider = provider;
        this.plugin = plugin;
        this.priority = priority;
    }

    public Class<T> getService() {
        return service;
    }

    public T getProvider() {
        return provider;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public ServicePriority getPriority() {
        return priority;
    }
}
