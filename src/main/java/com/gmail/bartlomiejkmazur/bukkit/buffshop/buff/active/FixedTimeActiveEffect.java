/*
 * Effect with a wall-clock deadline: it runs from a start instant to an end instant whether or not
 * the owner is online. The end is derived from the start and the configured duration times the
 * multiplier, so only the start is saved, and loading rebuilds the end.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Effect;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.util.Map;

public class FixedTimeActiveEffect extends ActiveEffect {
    protected long startTime;
    protected long endTime;

    public FixedTimeActiveEffect(final ActiveBuff activeBuff,
                                 final Effect effect,
                                 final boolean isNew,
                                 final int multi) {
        super(activeBuff, effect, multi);

        if (isNew) {
            this.startTime = System.currentTimeMillis();
            // A new effect starts now, and its end is computed from the configured duration.
            this.endTime = Utils.parseDateDiff(effect.getTime());

            checkTime();
        }
    }

    public FixedTimeActiveEffect(final ActiveBuff activeBuff,
                                 final Effect effect,
                                 final boolean isNew) {
        this(activeBuff, effect, isNew, 1);
    }


    public long getEndTime() {
        return this.endTime;
    }

    @Override
    protected void updateMulti() {
        // The end is recomputed from the fixed start, so merging a duplicate widens the original
        // window; for example, a one-hour duration with multi 2 ends two hours after the start.
        this.endTime = Utils.parseDateDiff(this.startTime, Utils.multipleTime(this.effect.getTime(), this.multi));
    }

    @Override
    protected void onActivate() {

    }

    @Override
    protected void onDeactivate() {

    }

    /**
     * @return true if something has been changed
     */
    @Override
    protected boolean checkTime() {
        if (System.currentTimeMillis() >= this.endTime && this.active) {
            this.active = false;
            return true;
        }
        // An inactive effect whose end time is still ahead is switched back on and reports a change.
        if (!this.active && System.currentTimeMillis() < this.endTime) {
            this.active = true;
            return true;
        }

        return false;
    }

    @Override
    protected void resetTime() {
        // A restart keeps the current window length, including any merged extension, and moves it
        // to begin now, while multi goes back to one.
        this.multi = 1;

        final long delta = this.endTime - this.startTime;

        this.startTime = System.currentTimeMillis();

        this.endTime = this.startTime + delta;

        checkTime();
    }

    @Override
    protected int timeToEnd() {
        // Capped at Integer.MAX_VALUE, as more than about 24 days would overflow an int.
        return (int) Math.min(Integer.MAX_VALUE, this.endTime - System.currentTimeMillis());
    }

    @Override
    protected Map<String, Object> saveData(final Map<String, Object> data) {
        data.put("startTime", this.startTime);

        return data;
    }

    @Override
    protected void loadData(final Map<Object, Object> data) {
        // The saved value may come back as an Integer or a Long, so it is read through Number.
        this.startTime = ((Number) data.get("startTime")).longValue();

        // The end time is rebuilt from the loaded start and the current multi, and the active flag
        // is then updated.
        updateMulti();
        checkTime();
    }

    @Override
    public String toString() {
        return "FixedTimeActiveEffect{" +
                "endTime=" + this.endTime +
                "} " + super.toString();
    }

}
