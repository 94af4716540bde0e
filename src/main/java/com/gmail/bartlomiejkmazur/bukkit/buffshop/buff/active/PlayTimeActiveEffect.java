/*
 * Effect that runs down only while it is applied. activate starts a clock, each time check adds
 * the elapsed time to effectTime and restarts the clock, and deactivate adds the rest and stops
 * it, so time spent offline is not counted. effectTime is compared with maxTime, which is the
 * configured duration times the multiplier. Only effectTime is saved.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Effect;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.util.Map;

public class PlayTimeActiveEffect extends ActiveEffect {

    /**
     * Allowed applied time in milliseconds, recomputed whenever multi changes.
     */
    protected long maxTime;

    protected long effectTime;
    /**
     * Instant the clock last started or last added its time; zero means stopped.
     */
    protected long activeTime;

    public PlayTimeActiveEffect(final ActiveBuff activeBuff,
                                final Effect effect,
                                final int multi) {
        super(activeBuff, effect, multi);

        this.maxTime = Utils.getTime(Utils.multipleTime(this.effect.getTime(), this.multi));

        checkTime();
    }

    public PlayTimeActiveEffect(final ActiveBuff activeBuff,
                                final Effect effect) {
        this(activeBuff, effect, 1);
    }

    @Override
    protected void updateMulti() {
        this.maxTime = Utils.getTime(Utils.multipleTime(this.effect.getTime(), this.multi));
    }

    @Override
    protected void onActivate() {
        this.activeTime = System.currentTimeMillis();
    }

    @Override
    protected void onDeactivate() {
        // Zero means the clock is already stopped, so the same interval is not added twice.
        if (this.activeTime == 0) return;

        this.effectTime += System.currentTimeMillis() - this.activeTime;
        this.activeTime = 0;
    }

    /**
     * @return true if something has been changed
     */
    @Override
    protected boolean checkTime() {
        if (this.activeTime != 0) {
            final long time = System.currentTimeMillis();

            // Adding the elapsed time and moving the start forward lets repeated checks count each
            // interval once; checks at 1000 and 1500 ms after a start at 0 add 1000 and then 500.
            this.effectTime += time - this.activeTime;

            this.activeTime = time;
        }

        if (this.effectTime >= this.maxTime && this.active) {
            this.active = false;
            return true;
        }
        if (!this.active && this.effectTime < this.maxTime) {
            this.active = true;
            return true;
        }

        return false;
    }

    @Override
    protected void resetTime() {
        // maxTime is recomputed only when a merged multiplier is dropped.
        if (this.multi != 1) {
            this.multi = 1;

            updateMulti();
        }

        this.effectTime = 0;
        // The clock restarts now, so time after the reset counts as applied time.
        this.activeTime = System.currentTimeMillis();

        checkTime();
    }

    @Override
    protected int timeToEnd() {
        // With 10 minutes allowed and 4 used, 360000 ms are left.
        return (int) Math.min(Integer.MAX_VALUE, this.maxTime - this.effectTime);
    }

    @Override
    protected Map<String, Object> saveData(final Map<String, Object> data) {
        data.put("effectTime", this.effectTime);

        return data;
    }

    @Override
    protected void loadData(final Map<Object, Object> data) {
        // On load the clock stays stopped until activate starts it again.
        this.effectTime = ((Number) data.get("effectTime")).longValue();
    }

    @Override
    public String toString() {
        return "PlayTimeActiveEffect{" +
                "effectTime=" + effectTime +
                ", activeTime=" + activeTime +
                "} " + super.toString();
    }

}
