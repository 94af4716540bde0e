// Stand-in for the Bukkit API (stubs/): an object saved as a map (restored through its Map constructor).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
