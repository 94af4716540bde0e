// Stand-in for the Bukkit API (stubs/): the services manager; the highest priority registration wins.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

final class StandInServices implements ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new CopyOnWriteArrayList<>();

    /**
     * Unlike Bukkit, which fires a ServiceRegisterEvent when a provider is registered, this stub
     * only stores the registration and fires no event.
     */
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.add(new RegisteredServiceProvider<>(service, provider, plugin, priority));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<?> best = null;
        for (RegisteredServiceProvider<?> provider : providers) {
            if (provider.getService() == service
                    && (best == null || provider.getPriority().compareTo(best.getPriority()) > 0)) {
                best = provider;
            }
        }
        return (RegisteredServiceProvider<T>) best;
    }

    void unregisterAll(Plugin plugin) {
        providers.removeIf(provider -> provider.getPlugin() == plugin);
    }
}
