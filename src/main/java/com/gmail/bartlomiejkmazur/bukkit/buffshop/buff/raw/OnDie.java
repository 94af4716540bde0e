/*
 * Death policy of an effect; remove() is true only for REMOVE.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw;

public enum OnDie {
    REMOVE, DO_NOT_REMOVE;

    public boolean remove() {
        if(this == REMOVE) return true; else return false;
    }
}
