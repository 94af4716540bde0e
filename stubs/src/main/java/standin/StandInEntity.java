// Stand-in for the Bukkit API (stubs/): base of the stand-in's entities: a UUID and metadata per owning plug-in.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public abstract class StandInEntity implements Entity {
    private final UUID id;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    protected StandInEntity(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    /** Replaces the value the same plug-in set under that key. */
    @Override
    public void setMetadata(String key, MetadataValue value) {
        synchronized (metadata) {
            List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
            values.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
            values.add(value);
        }
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        synchronized (metadata) {
            List<MetadataValue> values = metadata.get(key);
            return values == null ? new ArrayList<>() : new ArrayList<>(values);
        }
    }

    @Override
    public boolean hasMetadata(String key) {
        synchronized (metadata) {
            return metadata.containsKey(key);
        }
    }

    @Override
    public void removeMetadata(String key, Plugin owner) {
        synchronized (metadata) {
            List<MetadataValue> values = metadata.get(key);
            if (values != null) {
                values.removeIf(value -> value.getOwningPlugin() == owner);
                if (values.isEmpty()) {
                    metadata.remove(key);
                }
            }
        }
    }
}
