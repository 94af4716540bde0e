// Stand-in for the Bukkit API (stubs/): base of all events; each event class keeps its own HandlerList.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
