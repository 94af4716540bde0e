/*
 * Defines a named buff as a set of named Effect definitions plus a gift-acceptance flag. It is
 * built either directly or from Bukkit configuration, and serialize writes it back. Equality and
 * hashing use the name alone.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("BS_Buff")
public class Buff implements ConfigurationSerializable {
    protected final String name;
    protected final Map<String,Effect> effects;
    protected final boolean needsToBeAcceptedAsGift;

    /**
     * Stores the effects map as given, without copying.
     */
    public Buff(String name, Map<String, Effect> effects, boolean needsToBeAcceptedAsGift) {
        this.name = name;
        this.effects = effects;
        this.needsToBeAcceptedAsGift = needsToBeAcceptedAsGift;
    }

    /**
     * Reads "name", "needsToBeAcceptedAsGift" and "effects". A missing name is logged and replaced
     * by "noName", and missing effects give an empty map.
     */
    public Buff(Map<String, Object> map) {
        final String localName = (String) map.get("name");
        if(localName == null){
            BuffShop.warn("Configuration error, one of your Buff-s don't have name! It will be set to \"noName\"");
            this.name = "noName";
        }
        else{
            this.name = localName;
        }
        // Defaults to true when the key is missing
        this.needsToBeAcceptedAsGift = !map.containsKey("needsToBeAcceptedAsGift") || ((Boolean) map.get("needsToBeAcceptedAsGift"));
        final Map<Object, Object> effects = (Map<Object, Object>) map.get("effects");
        if(effects != null) {
            this.effects = new HashMap<>(effects.size());
            for (Map.Entry<Object, Object> entry : effects.entrySet()) {
                // Keys are read as Object and turned into strings with toString. Values are only
                // cast, so they must already be deserialized Effect objects.
                this.effects.put(entry.getKey().toString(), (Effect) entry.getValue());
            }
        }
        else{
            this.effects = new HashMap<>(0);
        }
    }

    public String getName() {
        return name;
    }

    public boolean isNeedsToBeAcceptedAsGift() {
        return needsToBeAcceptedAsGift;
    }

    /**
     * Returns the internal map itself, so changes made by callers affect this buff.
     */
    public Map<String, Effect> getEffects() {
        return effects;
    }

    public Effect getEffect(String name) {
        return effects.get(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Buff buff = (Buff) o;

        return name.equals(buff.name);
    }

    @Override
    public String toString() {
        return "Buff{" +
                "name='" + name + '\'' +
                ", effects=" + effects +
                '}';
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>(3);
        map.put("name", name);
        // The Effect values go in as objects, and Bukkit serializes each through its own
        // serialize.
        map.put("effects", effects);
        map.put("needsToBeAcceptedAsGift", needsToBeAcceptedAsGift);
        return map;
    }
}
