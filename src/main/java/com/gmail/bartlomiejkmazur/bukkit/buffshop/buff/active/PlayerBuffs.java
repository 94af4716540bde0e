/*
 * Tracks the buffs one player owns, keyed by buff name, and runs their lifecycle. Buffs are added
 * or merged, switched on and off as a group, pruned on death or timeout, and written to and read
 * from Bukkit configuration. Each ActiveBuff holds its ActiveEffects and a back reference to this
 * holder, which the deserializing constructor wires up before loading effect data. checkBuffs is
 * throttled twice: by a per-tick budget shared across instances through a static counter that
 * resetPerTick clears, and by a per-player interval measured in 50 ms units. Identity is the owner
 * UUID alone.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Buff;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Effect;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

@SerializableAs("BS_PlayerBuffs")
public class PlayerBuffs implements ConfigurationSerializable {
    protected final UUID owner;
    /**
     * Keyed by buff name; every removal path in this class goes through the entry iterator, so
     * entries can be dropped while looping.
     */
    private final Map<String, ActiveBuff> buffs;
    /**
     * Time of the last checkBuffs pass in 50 ms units; it starts at 0, so the first check passes
     * the interval test.
     */
    private long lastCheck;
    /**
     * Count of checkBuffs passes run since the last resetPerTick, shared by every PlayerBuffs
     * instance.
     */
    private static int perTick = 0;

    public PlayerBuffs(UUID owner) {
        this.owner = owner;
        this.buffs = new HashMap<>(2);
    }

    /**
     * Keeps the given map as is, so changes through either reference are seen by both.
     */
    public PlayerBuffs(UUID owner, Map<String, ActiveBuff> buffs) {
        this.owner = owner;
        this.buffs = buffs;
    }

    /**
     * Rebuilds state from the shape serialize writes. "owner" is a UUID string, and "buffs" maps
     * each buff name to a map whose "effects" entry maps effect names to per-effect maps; each of
     * those holds "multi" plus whatever ActiveEffect.saveData stored. The buff name comes from the
     * map key, not from "BUFF_NAME". Effect definitions are looked up in the currently loaded
     * Buff, so the buff and each effect name must still exist there.
     */
    public PlayerBuffs(Map<String, Object> map) {
        this.owner = UUID.fromString((map.get("owner")).toString());
        Map<String, Map<Object, Object>> buffs = (Map<String, Map<Object, Object>>) map.get("buffs");
        this.buffs = new HashMap<>(buffs.size());
        for (Map.Entry<String, Map<Object, Object>> buffEntry : buffs.entrySet()) {
            String buffName = buffEntry.getKey();
            Map<Object, Object> buffMap = buffEntry.getValue();
            Map<String, ActiveEffect> activeEffects = new HashMap<>(buffMap.size());
            // The ActiveBuff wraps the still-empty effects map, which is filled below, so each
            // effect can receive its owning buff at construction.
            ActiveBuff activeBuff = new ActiveBuff(buffName, this, activeEffects);
            Buff buff = Buffs.getBuff(buffName);
            Map<Object, Object> effects = (Map<Object, Object>) buffMap.get("effects");
            for (Map.Entry<Object, Object> effectEntry : effects.entrySet()) {
                String effectName = effectEntry.getKey().toString();
                Map<Object, Object> effectMap = (Map<Object, Object>) effectEntry.getValue();
                int multi = ((Number) effectMap.get("multi")).intValue();
                Effect effect = buff.getEffect(effectName);
                ActiveEffect activeEffect;
                // Picks the ActiveEffect subclass from the definition's BuffType; a type without a
                // case here aborts loading with a RuntimeException.
                switch (effect.getBuffType()) {
                    case FIXED_TIME:
                        activeEffect = new FixedTimeActiveEffect(activeBuff, effect, false, multi);
                        break;
                    case PLAY_TIME:
                        activeEffect = new PlayTimeActiveEffect(activeBuff, effect, multi);
                        break;
                    default:
                        throw new RuntimeException("Unknown effect type for effect: " + effect);
                }
                // Saved state is restored after construction, and only then is the effect
                // registered under its name.
                activeEffect.loadData(effectMap);
                activeEffects.put(effectName, activeEffect);
            }
            this.buffs.put(buffName, activeBuff);
        }
    }

    public UUID getOwner() {
        return owner;
    }

    public Player getPlayer() {
        return Bukkit.getPlayer(owner);
    }

    public Map<String, ActiveBuff> getBuffs() {
        return buffs;
    }

    public ActiveBuff getBuff(String name) {
        return buffs.get(name);
    }


    /**
     * A new ActiveBuff is always built, but it is only kept when no buff of that name is held.
     * Otherwise it is handed to the existing buff's tryMerge and this map is left unchanged.
     */
    public void activateNewBuff(Buff buff) {
        ActiveBuff newBuff = new ActiveBuff(this, buff);
        ActiveBuff oldBuff = this.getBuff(buff.getName());
        if(oldBuff == null) {
            buffs.put(buff.getName(), newBuff);
            // Stored before activation, so the buff is already reachable through getBuff while it
            // activates.
            newBuff.activate();
        }
        else{
            oldBuff.tryMerge(newBuff);
        }
    }

    /**
     * Collects only effects whose isActive is true and whose definition has the given potion type.
     * The set is pre-sized to about one and a half times the buff count plus one, so 4 buffs give
     * capacity 7.
     */
    public Collection<ActiveEffect> getActiveEffects(PotionEffectType type) {
        Collection<ActiveEffect> activeEffects = new HashSet<>(buffs.size() + (buffs.size()/2) + 1);
        for (ActiveBuff activeBuff : buffs.values()) {
            for (ActiveEffect effect : activeBuff.getActiveEffects().values()) {
                if(effect.isActive() && effect.getEffect().getEffectType().equals(type)) {
                    activeEffects.add(effect);
                }
            }
        }
        return activeEffects;
    }

    /**
     * Same as the filtered overload, but without the potion type test.
     */
    public Collection<ActiveEffect> getActiveEffects() {
        Collection<ActiveEffect> activeEffects = new HashSet<>(buffs.size() + (buffs.size()/2) + 1);
        for (ActiveBuff activeBuff : buffs.values()) {
            for (ActiveEffect effect : activeBuff.getActiveEffects().values()) {
                if(effect.isActive()) {
                    activeEffects.add(effect);
                }
            }
        }
        return activeEffects;
    }

    public void deactivateBuff(String name) {
        deactivateBuff(name, false);
    }

    /**
     * Removes at most one entry, the first match in HashMap iteration order, and deactivates it
     * before removal. When case is ignored and several keys differ only by case, which one goes is
     * not fixed. Does nothing if no key matches.
     */
    public void deactivateBuff(String name, boolean caseInsensitive) {
        for (Iterator<Map.Entry<String, ActiveBuff>> it = buffs.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ActiveBuff> entry = it.next();
            if (caseInsensitive ? entry.getKey().equalsIgnoreCase(name) : entry.getKey().equals(name)) {
                entry.getValue().deactivate();
                it.remove();
                break;
            }
        }
    }

    public void activateBuffs() {
        for (ActiveBuff buff : buffs.values()) {
            buff.activate();
        }
    }

    /**
     * Deactivates every buff but removes only those that report isToDelete after deactivation; the
     * rest stay in the map.
     */
    public void deactivateBuffs() {
        for (Iterator<Map.Entry<String, ActiveBuff>> it = buffs.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ActiveBuff> entry = it.next();
            ActiveBuff buff = entry.getValue();
            buff.deactivate();
            if(buff.isToDelete()) it.remove();
        }
    }

    /**
     * Like deactivateBuffs, but each buff also gets its onDie hook after deactivation, so the
     * removal test sees whatever onDie changed.
     */
    public void onDie() {
        for (Iterator<Map.Entry<String, ActiveBuff>> it = buffs.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ActiveBuff> entry = it.next();
            ActiveBuff buff = entry.getValue();
            buff.deactivate();
            buff.onDie();
            if(buff.isToDelete()) it.remove();
        }
    }

    /**
     * Clears the shared budget used by checkBuffs; until it runs, once the count reaches the
     * configured maximum every checkBuffs call returns at once.
     */
    public static void resetPerTick() {
        PlayerBuffs.perTick = 0;
    }

    public void checkBuffs() {
        // The budget check comes first, so a player skipped here neither uses up a slot nor moves
        // lastCheck.
        if(perTick >= Cfg.getCfg().getMaxPlayersPerTick()) return;
        // Milliseconds divided by 50 give Minecraft ticks; with a task speed of 20, a player is
        // checked at most once per 1000 ms.
        long now = System.currentTimeMillis() / 50;
        if(now - lastCheck < Cfg.getCfg().getTaskSpeed()) return;
        ++perTick;

        lastCheck = now;

        for(Iterator<Map.Entry<String, ActiveBuff>> it = buffs.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ActiveBuff> entry = it.next();
            ActiveBuff buff = entry.getValue();
            // A buff is dropped only when checkTime returns true and it is then marked for
            // deletion; checkTime runs for every buff because it is evaluated first.
            if (buff.checkTime() && buff.isToDelete()) {
                buff.deactivate();

                // buff has been removed with Iterator - this should prevent ConcurrentModificationException
                it.remove();
            }
        }
    }

    /**
     * Hands persistence to the configured loader, which receives this whole holder.
     */
    public void save() {
        Cfg.getLoader().savePlayerBuffs(this);
    }

    @Override
    public int hashCode() {
        // Hash and equality use only the owner, so two holders for the same player are equal
        // whatever buffs they contain.
        return owner.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayerBuffs that = (PlayerBuffs) o;

        return owner.equals(that.owner);
    }

    @Override
    public String toString() {
        return "PlayerBuffs{" +
                "owner=" + owner +
                ", buffs=" + buffs.size() +
                '}';
    }

    /**
     * Produces the map the deserializing constructor reads back. Each effect map is seeded with
     * "multi" and then passed to saveData, and the map saveData returns is what gets stored.
     */
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>(2);
        map.put("owner", owner.toString());

        Map<String, Map<String, Object>> buffsMap = new HashMap<>(buffs.size());
        for (Map.Entry<String, ActiveBuff> buffEntry : buffs.entrySet()) {
            ActiveBuff buff = buffEntry.getValue();
            Map<String, Object> buffMap = new HashMap<>(buff.getActiveEffects().size());
            Map<String, Object> effectsMap = new HashMap<>(buff.getActiveEffects().size());
            for (Map.Entry<String, ActiveEffect> effectEntry : buff.getActiveEffects().entrySet()) {
                Map<String, Object> effectMap = new HashMap<>(3);
                ActiveEffect effect = effectEntry.getValue();
                effectMap.put("multi", effect.getMulti());

                effectsMap.put(effectEntry.getKey(), effectEntry.getValue().saveData(effectMap));
            }

            buffMap.put("BUFF_NAME", buff.getBuffName());
            buffMap.put("effects", effectsMap);

            buffsMap.put(buffEntry.getKey(), buffMap);
        }

        map.put("buffs", buffsMap);

        return map;
    }
}
