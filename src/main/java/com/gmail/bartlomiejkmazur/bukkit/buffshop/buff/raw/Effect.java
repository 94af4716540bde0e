/*
 * Holds one potion effect definition inside a Buff: its type, amplifier and duration string, plus
 * policies for override, timing, death and duplicates. The map constructor loads it from Bukkit
 * configuration and substitutes a logged default for each missing key. serialize writes the same
 * keys back as names. canOverride judges a given PotionEffect against this definition, while
 * addToPlayer and removeFromPlayer apply or clear the effect on an entity.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@SerializableAs("BS_Effect")
public class Effect implements ConfigurationSerializable {
    protected final PotionEffectType effectType;
    /**
     * Stored as a byte and used directly as the potion amplifier.
     */
    protected final byte power;
    /**
     * Duration text in the form Utils.getTick converts, such as the default "1m5s".
     */
    protected final String time;
    protected final OverrideType overrideType;
    protected final BuffType buffType;
    protected final OnDie onDie;
    protected final OnDuplicate onDuplicate;

    public Effect(PotionEffectType effectType, byte power, String time, OverrideType overrideType, BuffType buffType, OnDie onDie, OnDuplicate onDuplicate) {
        this.effectType = effectType;
        this.power = power;
        this.time = time;
        this.overrideType = overrideType;
        this.buffType = buffType;
        this.onDie = onDie;
        this.onDuplicate = onDuplicate;
    }

    /**
     * Every key is optional, and a missing one is logged and replaced with a fixed default. Enum
     * names are upper-cased before lookup, so "allow" reads as ALLOW. A name matching no constant
     * makes valueOf throw IllegalArgumentException, unlike effectType, where unknown names fall
     * back to SPEED.
     */
    public Effect(Map<String, Object> map) {
        final String localEffectType = (String) map.get("effectType");
        if(localEffectType == null){
            BuffShop.warn("Configuration error, one of your Effect-s don't have effectType! It will be set to \"SPEED\"");
            this.effectType = PotionEffectType.SPEED;
        }
        else if(PotionEffectType.getByName(localEffectType) == null){
            BuffShop.warn("Configuration error, one of your Effect-s has unknown effectType \"" + localEffectType + "\"! It will be set to \"SPEED\"");
            this.effectType = PotionEffectType.SPEED;
        }
        else{
           this.effectType = PotionEffectType.getByName(localEffectType);
        }
        final Number localPower = (Number) map.get("power");
        if(localPower == null){
            BuffShop.warn("Configuration error, one of your Effect-s don't have power! It will be set to \"0\"");
            this.power = 0;
        }
        else{
            // byteValue keeps only the low 8 bits, so a configured 300 becomes 44 and 200 becomes
            // -56.
            this.power = localPower.byteValue();
        }
        final String localTime = (String) map.get("time");
        if(localTime == null){
            BuffShop.warn("Configuration error, one of your Effect-s don't have time! It will be set to \"1m5s\"");
            this.time = "1m5s";
        }
        else{
            this.time = localTime;
        }
        final String localOverrideType = (String) map.get("overrideType");
        if(localOverrideType == null){
            BuffShop.warn("Configuration error, one of your Effect-s don't have overrideType! It will be set to \"DENY\"");
            this.overrideType = OverrideType.DENY;
        }
        else{
            this.overrideType = OverrideType.valueOf(localOverrideType.toUpperCase());
        }
        final String localBuffType = (String) map.get("buffType");
        if(localBuffType == null){
            BuffShop.warn("Configuration error, one of your Effect-s don't have buffType! It will be set to \"PLAY_TIME\"");
            this.buffType = BuffType.PLAY_TIME;
        }
        else{
            this.buffType = BuffType.valueOf(localBuffType.toUpperCase());
        }
        final String localOnDie = (String) map.get("onDie");
        if(localOnDie == null){
            BuffShop.warn("Configuration error, one of your Effect-s don't have onDie! It will be set to \"DO_NOT_REMOVE\"");
            this.onDie = OnDie.DO_NOT_REMOVE;
        }
        else{
            this.onDie = OnDie.valueOf(localOnDie.toUpperCase());
        }
        final String localOnDuplicate = (String) map.get("onDuplicate");
        if(localOnDuplicate == null){
            BuffShop.warn("Configuration error, one of your Effect-s don't have onDuplicate! It will be set to \"MERGE\"");
            this.onDuplicate = OnDuplicate.MERGE;
        }
        else{
            this.onDuplicate = OnDuplicate.valueOf(localOnDuplicate.toUpperCase());
        }
    }

    /**
     * Overload taking an int power, which is narrowed with a byte cast, so 256 becomes 0.
     */
    public Effect(PotionEffectType effectType, int power, String time, OverrideType overrideType, BuffType buffType, OnDie onDie, OnDuplicate onDuplicate) {
        this(effectType, (byte) power, time, overrideType, buffType, onDie, onDuplicate);
    }

    public PotionEffectType getEffectType() {
        return effectType;
    }

    public OverrideType getOverrideType() {
        return overrideType;
    }

    public BuffType getBuffType() {
        return buffType;
    }

    /**
     * Decides from this definition's OverrideType whether the given potion effect passes: ALLOW
     * always, DENY and anything else never. Under POWER, a higher amplifier than this power passes
     * and a lower one fails. An equal one passes only if its duration exceeds this time converted
     * by Utils.getTick. For power 1 and a time worth 100 ticks, amplifier 1 lasting 150 ticks
     * gives delta 0 and 150 > 100, so true; amplifier 0 gives delta -1, so false.
     */
    public boolean canOverride(PotionEffect effect){
        switch(overrideType){
            case ALLOW: return true;
            case POWER:
                int deltaPower = effect.getAmplifier() - this.power;
                if(deltaPower == 0){
                    if(effect.getDuration() > Utils.getTick(time)) return true; else return false;
                }
                else if(deltaPower > 0){
                    return true;
                }
                else return false;
            case DENY:
            default:
                return false;
        }
    }

    public OnDie getOnDie() {
        return onDie;
    }

    public OnDuplicate getOnDuplicate() {
        return onDuplicate;
    }

    /**
     * Widened from the stored byte, so negative values stay negative.
     */
    public int getPower() {
        return power;
    }

    /**
     * Raw duration text; callers convert it themselves, as canOverride does with Utils.getTick.
     */
    public CharSequence getTime() {
        return time;
    }

    /**
     * time is a duration in ticks; the effect is built with the stored power as amplifier and the
     * ambient flag set.
     */
    public PotionEffect getPotionEffect(int time){
        return new PotionEffect(effectType, time, power, true);
    }

    public void addToPlayer(LivingEntity player, int time) {
        // Passes force as true, so Bukkit replaces any existing effect of the same type.
        player.addPotionEffect(getPotionEffect(time), true);
    }

    public void removeFromPlayer(LivingEntity player) {
        // Removes the whole potion type from the entity, whatever its amplifier.
        player.removePotionEffect(effectType);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares; buffType is left out of both, so definitions
        // differing only in buffType are equal.
        int result = effectType.hashCode();
        result = 31 * result + power;
        result = 31 * result + time.hashCode();
        result = 31 * result + overrideType.hashCode();
        result = 31 * result + onDie.hashCode();
        result = 31 * result + onDuplicate.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Effect effect = (Effect) o;

        return  overrideType == effect.overrideType &&
                power == effect.power &&
                effectType.equals(effect.effectType) &&
                time.equals(effect.time) &&
                onDie == effect.onDie &&
                onDuplicate == effect.onDuplicate;
    }

    @Override
    public String toString() {
        return "Effect{" +
                "effectType=" + effectType +
                ", power=" + power +
                ", time='" + time + '\'' +
                ", overrideType=" + overrideType +
                ", onDie=" + onDie +
                ", onDuplicate=" + onDuplicate +
                '}';
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>(7);
        // Types are written by name so the map constructor's lookups can restore them. power goes
        // in as a Byte, which the constructor reads back through Number.
        map.put("effectType", effectType.getName());
        map.put("power", power);
        map.put("time", time);
        map.put("overrideType", overrideType.name());
        map.put("buffType", buffType.name());
        map.put("onDie", onDie.name());
        map.put("onDuplicate", onDuplicate.name());

        return map;
    }
}
