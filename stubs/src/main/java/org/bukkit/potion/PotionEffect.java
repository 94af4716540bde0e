// Stand-in for the Bukkit API (stubs/): an immutable potion effect (type, duration in ticks, amplifier).
package org.bukkit.potion;

public final class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this(type, duration, amplifier, false);
    }

    /**
     * Unlike Bukkit, which rejects a null type, this stub accepts it.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
    }

    public PotionEffectType getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PotionEffect)) {
            return false;
        }
        PotionEffect that = (PotionEffect) o;
        return duration == that.duration && amplifier == that.amplifier && ambient == that.ambient
                && (type == null ? that.type == null : type.equals(that.type));
    }

    @Override
    public int hashCode() {
        int result = type == null ? 0 : type.hashCode();
        result = 31 * result + duration;
        result = 31 * result + amplifier;
        return 31 * result + (ambient ? 1 : 0);
    }

    @Override
    public String toString() {
        // Bukkit formats this string differently, so output will not match a real server's.
        return "PotionEffect{" + (type == null ? null : type.getName()) + ", duration=" + duration
                + ", amplifier=" + amplifier + ", ambient=" + ambient + "}";
    }
}
