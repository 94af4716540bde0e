// Stand-in for the Bukkit API (stubs/): an event that can be cancelled.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
}
