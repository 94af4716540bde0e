/*
 * Policies read by Effect.canOverride; POWER compares amplifier, then duration.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw;

public enum OverrideType{
    ALLOW, DENY, POWER;
}
