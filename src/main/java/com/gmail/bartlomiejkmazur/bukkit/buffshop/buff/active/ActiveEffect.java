/*
 * Base timer for one effect of an active buff. It keeps a duplicate multiplier and an active flag,
 * and it applies the potion in short slices instead of for the full duration. Subclasses define
 * how the remaining time is measured. The base class turns that time into ticks, decides how
 * duplicates merge, and compares the player's current potion with this effect to decide whether to
 * reapply, stop or remove it.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Effect;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.OverrideType;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;

import java.util.Map;

import org.bukkit.potion.PotionEffect;

public abstract class ActiveEffect {
    /**
     * Results of hasEffect: no matching potion or a weaker one; a stronger or longer potion from
     * another source; or the short potion that this effect keeps renewing.
     */
    public static final byte NO_OR_WORSE_EFFECT = -1;
    public static final byte NEW_BETTER_EFFECT = 0;
    public static final byte OLD_EFFECT = 1;


    protected final ActiveBuff activeBuff;
    protected final Effect effect;

    /**
     * Duplicate count; subclasses scale the configured duration by it.
     */
    protected int multi;
    protected boolean active = true;

    public ActiveEffect(final ActiveBuff activeBuff,
                        final Effect effect) {
        this.activeBuff = activeBuff;
        this.effect = effect;
        this.multi = 1;
    }

    public ActiveEffect(final ActiveBuff activeBuff,
                        final Effect effect,
                        final int multi) {
        this.activeBuff = activeBuff;
        this.effect = effect;
        this.multi = multi;
    }

    public ActiveBuff getActiveBuff() {
        return activeBuff;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public Effect getEffect() {
        return this.effect;
    }

    public int getMulti() {
        return this.multi;
    }

    public void setMulti(final int multi) {
        this.multi = multi;
    }

    /**
     * Merge rule from the definition: leave keeps this effect unchanged, merge adds one more
     * multiple of the duration, and anything else restarts the timer from now. Definitions that
     * differ throw.
     */
    public void tryMerge(final ActiveEffect effect) {
        if (!this.effect.equals(effect.getEffect()))
            throw new IllegalArgumentException("Incompatible buff effects.");

        if (this.effect.getOnDuplicate().leave()) return;

        if (this.effect.getOnDuplicate().merge()) {
            ++this.multi;
            updateMulti();
            checkTime();
        } else resetTime();
    }

    protected void addEffect() {
        // Potion length is capped at the configured refresh length, so the effect must be
        // reapplied on each run. For example, with 200 ticks left and a cap of 100, only 100 ticks
        // are applied.
        final int timeToEnd = ticksToEnd();
        this.effect.addToPlayer(this.activeBuff.getPlayerOrDie(),
                timeToEnd <= Cfg.getCfg().getTaskSpeedPlus() ? timeToEnd : Cfg.getCfg().getTaskSpeedPlus());
    }

    public void activate() {
        // Time is checked first so that an expired effect is not applied.
        checkTime();

        if (this.active) {
            addEffect();
            onActivate();
        }
    }

    public void deactivate() {
        this.effect.removeFromPlayer(this.activeBuff.getPlayerOrDie());

        onDeactivate();
    }

    public void refresh() {
        if (this.active) {
            final byte state;
            // Reapplies when overriding is denied, or when the player's potion is this effect's
            // own or a weaker one. A stronger or longer potion from elsewhere makes this effect
            // inactive instead. With DENY, hasEffect is never evaluated.
            if (this.effect.getOverrideType() == OverrideType.DENY ||
                    (state = hasEffect()) == OLD_EFFECT ||
                    state == NO_OR_WORSE_EFFECT)

                addEffect();
            else this.active = false;
        }
    }

    public byte hasEffect() {
        // MIN_VALUE marks that no potion of this type was found on the player.
        int power = Integer.MIN_VALUE;
        int time = 0;
        for (final PotionEffect effect : this.activeBuff.getPlayerOrDie().getActivePotionEffects())
            if (effect.getType().equals(this.effect.getEffectType())) {
                power = effect.getAmplifier();
                time = effect.getDuration();
                break;
            }

        // Worked cases: a higher amplifier gives NEW_BETTER_EFFECT and a lower one gives
        // NO_OR_WORSE_EFFECT. At equal power, a duration at or below the refresh length gives
        // OLD_EFFECT, and one with more ticks than this effect has left gives NEW_BETTER_EFFECT.
        if (power != Integer.MIN_VALUE && time != 0) {
            if (power != this.effect.getPower()) {
                if (power > this.effect.getPower()) return NEW_BETTER_EFFECT;
                else return NO_OR_WORSE_EFFECT;
            } else if (time <= Cfg.getCfg().getTaskSpeedPlus()) return OLD_EFFECT;
            else if (time > ticksToEnd()) return NEW_BETTER_EFFECT;
            else return NO_OR_WORSE_EFFECT;
        }
        return NO_OR_WORSE_EFFECT;
    }


    protected abstract void updateMulti();

    protected abstract void onActivate();

    protected abstract void onDeactivate();

    /**
     * @return true if something has been changed
     */
    protected abstract boolean checkTime();

    protected abstract void resetTime();

    /**
     * Remaining time in milliseconds, capped to the int range by the subclasses.
     */
    protected abstract int timeToEnd();

    protected int ticksToEnd() {
        // There are 50 ms per server tick, so 60000 ms left gives 1200 ticks.
        return timeToEnd() / 50;
    }

    /**
     * Writes the subclass state into the given map and returns that map.
     */
    protected abstract Map<String, Object> saveData(Map<String, Object> data);

    protected abstract void loadData(Map<Object, Object> data);

    @Override
    public int hashCode() {
        // Built from the buff and the definition, matching equals.
        int result = this.activeBuff.hashCode();
        result = 31 * result + this.effect.hashCode();
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ActiveEffect that = (ActiveEffect) o;

        return this.activeBuff.equals(that.activeBuff) && this.effect.equals(that.effect);

    }

    @Override
    public String toString() {
        return "ActiveEffect{" +
                "activeBuff=" + this.activeBuff.getBuffName() +
                ", effect=" + this.effect +
                ", active=" + this.active +
                ", multi=" + this.multi +
                '}';
    }
}
