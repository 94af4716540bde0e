// Stand-in for the Bukkit API (stubs/): bare type, only named by the plug-in's reflection handles.
package org.bukkit;

/**
 * No constants, unlike Bukkit's Achievement.
 */
public enum Achievement {
}
