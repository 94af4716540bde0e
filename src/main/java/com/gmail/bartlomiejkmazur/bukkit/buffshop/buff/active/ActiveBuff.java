/*
 * Holds one purchased buff for one player as a map of per-effect timers, built either fresh from a
 * buff definition or from saved effect state. Each effect becomes a fixed-time or a play-time
 * effect according to its definition. The buff then passes lifecycle calls (activate, deactivate,
 * periodic time checks, death and merging with a repeat purchase) on to every effect. It counts as
 * finished once no effect is active. Equality and hashing use only the buff name and the owning
 * player-buffs object, so two purchases of the same buff by the same player are equal.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Buff;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Effect;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

public class ActiveBuff {
    /**
     * Together with playerBuffs, this name is the identity of the buff, and it is also used to
     * look the definition up again when loading.
     */
    protected final String buffName;

    protected final PlayerBuffs playerBuffs;

    protected final Map<String, ActiveEffect> activeEffects; //key = effect name

    protected final transient Buff buff;

    public ActiveBuff(final PlayerBuffs playerBuffs, final Buff buff) {
        this.buffName = buff.getName();
        this.playerBuffs = playerBuffs;

        // Sized to the definition's effect count, since one active effect is created per
        // definition entry.
        this.activeEffects = new HashMap<String, ActiveEffect>(buff.getEffects().size());
        ActiveEffect activeEffect;
        for (final Map.Entry<String, Effect> entry : buff.getEffects().entrySet()) {
            final Effect effect = entry.getValue();

            // A new fixed-time effect records now as its start, and a new play-time effect starts
            // with no time used.
            switch (effect.getBuffType()) {
                case FIXED_TIME:
                    activeEffect = new FixedTimeActiveEffect(this, effect, true);
                    break;
                case PLAY_TIME:
                    activeEffect = new PlayTimeActiveEffect(this, effect);
                    break;
                default:
                    throw new RuntimeException("Unknown effect type for effect: " + effect);
            }
            this.activeEffects.put(entry.getKey(), activeEffect);
        }

        this.buff = buff;
    }

    @SuppressWarnings("unused")
    public ActiveBuff(final String buffName, final PlayerBuffs playerBuffs, final Map<String, ActiveEffect> activeEffects) {
        this.buffName = buffName;
        this.playerBuffs = playerBuffs;

        this.activeEffects = activeEffects;

        this.buff = Buffs.getBuff(buffName);
    }

    public Map<String, ActiveEffect> getActiveEffects() {
        return this.activeEffects;
    }

    public ActiveEffect getActiveEffect(final String name) {
        return this.activeEffects.get(name);
    }

    public String getBuffName() {
        return this.buffName;
    }

    public UUID getOwner() {
        return this.playerBuffs.getOwner();
    }

    public Player getPlayer() {
        return this.playerBuffs.getPlayer();
    }

    public PlayerBuffs getPlayerBuffs() {
        return this.playerBuffs;
    }

    /**
     * Applying effects and metadata needs a live player, so calling this while the owner is
     * offline fails with an exception instead of skipping the work.
     */
    protected Player getPlayerOrDie() {
        final Player player = getPlayer();
        if (player == null) throw new RuntimeException("Player must be online!");
        return player;
    }

    /**
     * Merges a repeat purchase into this buff effect by effect, and each effect's duplicate rule
     * decides whether it is kept, extended or restarted.
     */
    public void tryMerge(final ActiveBuff buff) {
        if (!buff.buffName.equals(this.buffName))
            throw new IllegalArgumentException("Incompatible buffs.");

        final Set<String> keys;

        // With no definition, the loop walks a copy of the current effect names because it puts
        // into activeEffects while iterating. With a definition, the loop walks the definition's
        // names instead.
        if (this.buff == null) keys = new HashSet<String>(this.activeEffects.keySet());
        else keys = this.buff.getEffects().keySet();

        for (final String effectName : keys) {
            final ActiveEffect oldEffect = getActiveEffect(effectName);
            final ActiveEffect newEffect = buff.getActiveEffect(effectName);
            // newEffect is null if the other buff lacks this effect name; an effect added to the
            // buff after this one was saved is taken over from the new purchase.
            if (oldEffect == null) this.activeEffects.put(effectName, newEffect);
            else oldEffect.tryMerge(newEffect);
        }
    }

    /**
     * Only effects that are still active are applied, and each one rechecks its time first, so it
     * may switch itself off.
     */
    public void activate() {
        for (final ActiveEffect effect : this.activeEffects.values())
            if (effect.isActive()) effect.activate();

        Utils.addMetadataBuffKey(getPlayerOrDie(), this);
    }

    /**
     * Removes only the potions that hasEffect judges to be this buff's own: the same power with no
     * more than the refresh length left. A stronger or longer potion from elsewhere stays on the
     * player.
     */
    public void deactivate() {
        for (final ActiveEffect effect : this.activeEffects.values())
            if (effect.hasEffect() == ActiveEffect.OLD_EFFECT) effect.deactivate();

        Utils.removeMetadataBuffKey(getPlayerOrDie(), this);
    }

    /**
     * @return true, if something has been changed.
     */
    public boolean checkTime() {
        boolean changed = false;

        for (final Iterator<ActiveEffect> iterator = this.activeEffects.values().iterator(); iterator.hasNext(); ) {
            final ActiveEffect effect = iterator.next();

            // Time is checked only for active effects, but every effect is refreshed; refresh
            // itself does nothing for inactive ones.
            if (effect.isActive() && effect.checkTime()) changed = true;

            effect.refresh();
        }

        return changed;
    }

    public void onDie() {
        // Effects whose death rule says remove are switched off but stay in the map, and they then
        // count as finished for isToDelete.
        for (final ActiveEffect effect : this.activeEffects.values())
            if (effect.getEffect().getOnDie().remove()) effect.setActive(false);
    }

    /**
     * Also returns true for an empty effect map.
     */
    public boolean isToDelete() {
        for (final ActiveEffect effect : this.activeEffects.values())
            if (effect.isActive()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.buffName.hashCode();
        result = 31 * result + this.playerBuffs.hashCode();
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ActiveBuff that = (ActiveBuff) o;

        return this.buffName.equals(that.buffName) && this.playerBuffs.equals(that.playerBuffs);

    }

    @Override
    public String toString() {
        return "ActiveBuff{" +
                "buffName='" + this.buffName + '\'' +
                ", playerBuffs=" + this.playerBuffs.getOwner() +
                ", activeEffects=" + this.activeEffects +
                '}';
    }
}
