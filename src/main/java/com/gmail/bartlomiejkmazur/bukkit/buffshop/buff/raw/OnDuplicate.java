/*
 * Policy for a repeated effect; each helper tests one distinct constant, so for any value exactly
 * one returns true.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw;

public enum OnDuplicate {
    MERGE, OVERRIDE, LEAVE;
    public boolean merge(){
        if(this == MERGE) return true; else return false;
    }
    public boolean override(){
        if(this == OVERRIDE) return true; else return false;
    }
    public boolean leave(){
        if(this == LEAVE) return true; else return false;
    }
}
