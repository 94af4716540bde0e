// Stand-in for the Bukkit API (stubs/): the server's plugin manager; holds the command map privately.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;

import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class SimplePluginManager implements PluginManager {
    /** Read by the plug-in through reflection. */
    private final SimpleCommandMap commandMap;
    /** Loaded plug-ins in load order; the stand-in server adds to this list. */
    private final List<Plugin> plugins;

    public SimplePluginManager(SimpleCommandMap commandMap, List<Plugin> plugins) {
        this.commandMap = commandMap;
        this.plugins = plugins;
    }

    /**
     * Unlike Bukkit, nothing here requires the plug-in to be enabled, and only public handler
     * methods are found.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            Class<?>[] params = method.getParameterTypes();
            if (handler == null || method.isBridge() || params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                continue;
            }
            handlerListOf(params[0]).register(listener, plugin, handler.priority(), handler.ignoreCancelled(), method);
        }
    }

    private static HandlerList handlerListOf(Class<?> eventClass) {
        try {
            // Only the event class itself is searched, unlike Bukkit, which also tries its
            // superclasses.
            Method getter = eventClass.getDeclaredMethod("getHandlerList");
            getter.setAccessible(true);
            return (HandlerList) getter.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No static getHandlerList() in " + eventClass.getName(), e);
        }
    }

    @Override
    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }
}
