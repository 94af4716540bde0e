/*
 * Effect kinds; PlayerBuffs loads them as FixedTimeActiveEffect and PlayTimeActiveEffect
 * respectively.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw;

public enum BuffType {
    FIXED_TIME, PLAY_TIME
}
