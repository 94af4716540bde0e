// Stand-in for the Bukkit API (stubs/): the handlers of one event class, called in priority order.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit's HandlerList, this one invokes the handlers itself; Bukkit does that in
 * PluginManager.callEvent.
 */
public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();

    /** Sorted by priority; registration order within one priority. */
    private final List<Handler> handlers = new ArrayList<>();

    public HandlerList() {
        ALL.add(this);
    }

    /** Used by the stand-in's plugin manager. */
    public synchronized void register(Listener listener, Plugin plugin, EventPriority priority, boolean ignoreCancelled,
            Method method) {
        method.setAccessible(true);
        int i = handlers.size();
        while (i > 0 && handlers.get(i - 1).priority.compareTo(priority) > 0) {
            i--;
        }
        handlers.add(i, new Handler(listener, plugin, priority, ignoreCancelled, method));
    }

    /** Removes the handlers of this very listener object. */
    public synchronized void unregister(Listener listener) {
        for (Iterator<Handler> it = handlers.iterator(); it.hasNext(); ) {
            if (it.next().listener == listener) {
                it.remove();
            }
        }
    }

    public synchronized void unregister(Plugin plugin) {
        for (Iterator<Handler> it = handlers.iterator(); it.hasNext(); ) {
            if (it.next().plugin == plugin) {
                it.remove();
            }
        }
    }

    public static void unregisterAll(Listener listener) {
        for (HandlerList list : ALL) {
            list.unregister(listener);
        }
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : ALL) {
            list.unregister(plugin);
        }
    }

    /**
     * Calls the handlers registered when the call starts, so handlers may (un)register listeners or fire
     * other events meanwhile. A handler's exception is logged and the others still run.
     */
    public void call(Event event) {
        Handler[] snapshot;
        synchronized (this) {
            snapshot = handlers.toArray(new Handler[0]);
        }
        for (Handler handler : snapshot) {
            if (handler.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + (handler.plugin == null ? "?" : handler.plugin.getName()), cause);
            }
        }
    }

    private static final class Handler {
        final Listener listener;
        final Plugin plugin;
        final EventPriority priority;
        final boolean ignoreCancelled;
        final Method method;

        Handler(Listener listener, Plugin plugin, EventPriority priority, boolean ignoreCancelled, Method method) {
            this.listener = listener;
            this.plugin = plugin;
            this.priority = priority;
            this.ignoreCancelled = ignoreCancelled;
            this.method = method;
        }
    }
}
