// Stand-in for the Bukkit API (stubs/): finds and runs commands by label.
package org.bukkit.command;

/**
 * No methods, unlike Bukkit's CommandMap.
 */
public interface CommandMap {
}
