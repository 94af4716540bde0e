// Stand-in for the Bukkit API (stubs/): an online player; a new object on every join, state kept per UUID.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInPlayer extends StandInEntity implements Player {
    private final StandInServer server;
    private final String name;
    /** Granted nodes, lower case; the same set object for every join of this UUID. */
    private final Set<String> permissions;
    private volatile boolean op;
    private final StandInPlayerInventory inventory;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final List<String> messages = new ArrayList<>();
    private volatile InventoryView openView;

    /** previous: the object of the same UUID from an earlier join (op, permissions, inventory carry over), or null. */
    StandInPlayer(StandInServer server, String name, StandInPlayer previous) {
        super(offlineId(name));
        this.server = server;
        this.name = name;
        this.inventory = new StandInPlayerInventory(this);
        if (previous == null) {
            permissions = Collections.synchronizedSet(new HashSet<String>());
        } else {
            permissions = previous.permissions;
            op = previous.op;
            inventory.setContents(previous.inventory.getContents());
        }
    }

    /** The offline-mode UUID of a name. */
    static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return server.player(name) == this;
    }

    /** Printed as "[Name] text", one printed line per line, colour codes removed. */
    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        synchronized (messages) {
            messages.add(text);
        }
        for (String line : text.split("\n", -1)) {
            System.out.println("[" + name + "] " + line);
        }
    }

    /** Every message received, colour codes removed, newest last (a copy). */
    public List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    // Permissions: granted nodes, else the node's default in a loaded plugin.yml, else op.

    @Override
    public boolean hasPermission(String node) {
        String lower = node.toLowerCase();
        if (permissions.contains(lower)) {
            return true;
        }
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            String def = plugin.getDescription().getPermissionDefault(lower);
            if (def != null) {
                return def.equals("true") || (def.equals("op") && op) || (def.equals("not op") && !op);
            }
        }
        return op;
    }

    void grant(String node) {
        permissions.add(node.toLowerCase());
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    // Potion effects, counted down once per tick by the server.

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        return addPotionEffect(effect, false);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        synchronized (effects) {
            PotionEffect old = effects.get(effect.getType());
            // Bukkit refuses (false) any effect whose type is already active unless forced; here a
            // higher amplifier, or the same one with a longer duration, replaces it.
            if (!force && old != null && (effect.getAmplifier() < old.getAmplifier()
                    || (effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration()))) {
                return false;
            }
            effects.put(effect.getType(), effect);
            return true;
        }
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        synchronized (effects) {
            effects.remove(type);
        }
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        synchronized (effects) {
            return new ArrayList<>(effects.values());
        }
    }

    void tickEffects() {
        synchronized (effects) {
            for (Iterator<Map.Entry<PotionEffectType, PotionEffect>> it = effects.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<PotionEffectType, PotionEffect> entry = it.next();
                PotionEffect effect = entry.getValue();
                if (effect.getDuration() <= 1) {
                    it.remove();
                } else {
                    entry.setValue(new PotionEffect(effect.getType(), effect.getDuration() - 1, effect.getAmplifier(),
                            effect.isAmbient()));
                }
            }
        }
    }

    void clearEffects() {
        synchronized (effects) {
            effects.clear();
        }
    }

    // Inventories.

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Closes the open inventory first; opens unless the open event is cancelled (then null). */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (openView != null) {
            closeInventory();
        }
        InventoryView view = new InventoryView(this, inventory);
        server.getPluginManager().callEvent(new InventoryOpenEvent(view));
        openView = view;
        return view;
    }

    /** Cleared before the close event, so its handlers may close or open again. */
    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) {
            return;
        }
        openView = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    /** The open view, or null when none is open. */
    public InventoryView getOpenInventory() {
        // Null when nothing is open, whereas Bukkit then gives the player's own crafting view.
        return openView;
    }

    /** The top inventory of the open view (the menu), or null. */
    public Inventory getOpenMenu() {
        InventoryView view = openView;
        return view == null ? null : view.getTopInventory();
    }

    /** On quit: the view goes without a close event. */
    void dropView() {
        openView = null;
    }

    @Override
    public void updateInventory() {
        // No client to resend the inventory to.
    }

    @Override
    public String toString() {
        return "StandInPlayer{" + name + "}";
    }
}
