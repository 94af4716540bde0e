// Stand-in for the Bukkit API (stubs/): a splash potion hits entities, each at an intensity.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Not cancellable, unlike Bukkit's.
 */
public class PotionSplashEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final ThrownPotion potion;
    private final Map<LivingEntity, Double> intensities;

    public PotionSplashEvent(ThrownPotion potion, Map<LivingEntity, Double> affectedEntities) {
        this.potion = potion;
        this.intensities = new LinkedHashMap<>(affectedEntities);
    }

    public ThrownPotion getPotion() {
        return potion;
    }

    public Collection<LivingEntity> getAffectedEntities() {
        return new ArrayList<>(intensities.keySet());
    }

    /** 0 for an entity not (or no longer) affected. */
    public double getIntensity(LivingEntity entity) {
        Double intensity = intensities.get(entity);
        return intensity == null ? 0.0 : intensity;
    }

    /** An intensity of 0 or less leaves the entity unaffected. */
    public void setIntensity(LivingEntity entity, double intensity) {
        // Keeps values above 1, which Bukkit caps at 1.
        if (intensity <= 0) {
            intensities.remove(entity);
        } else {
            intensities.put(entity, intensity);
        }
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
