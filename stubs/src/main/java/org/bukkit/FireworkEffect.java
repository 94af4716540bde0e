// Stand-in for the Bukkit API (stubs/): an immutable firework effect and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final Type type;
    private final List<Color> colors;
    private final List<Color> fadeColors;
    private final boolean flicker;
    private final boolean trail;

    private FireworkEffect(Builder builder) {
        this.type = builder.type;
        this.colors = Collections.unmodifiableList(new ArrayList<>(builder.colors));
        this.fadeColors = Collections.unmodifiableList(new ArrayList<>(builder.fadeColors));
        this.flicker = builder.flicker;
        this.trail = builder.trail;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Type getType() {
        return type;
    }

    public List<Color> getColors() {
        return colors;
    }

    public List<Color> getFadeColors() {
        return fadeColors;
    }

    public boolean hasFlicker() {
        return flicker;
    }

    public boolean hasTrail() {
        return trail;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FireworkEffect)) {
            return false;
        }
        FireworkEffect that = (FireworkEffect) o;
        return type == that.type && flicker == that.flicker && trail == that.trail
                && colors.equals(that.colors) && fadeColors.equals(that.fadeColors);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{type, colors, fadeColors, flicker, trail});
    }

    @Override
    public String toString() {
        return "FireworkEffect{type=" + type + ", colors=" + colors + ", fadeColors=" + fadeColors
                + ", flicker=" + flicker + ", trail=" + trail + "}";
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();
        private boolean flicker;
        private boolean trail;

        Builder() {
        }

        public Builder with(Type type) {
            // This stub stores a null type, while Bukkit's builder rejects a null type with
            // IllegalArgumentException.
            this.type = type;
            return this;
        }

        public Builder withColor(Color... colors) {
            return withColor(Arrays.asList(colors));
        }

        public Builder withColor(Iterable<?> colors) {
            for (Object color : colors) {
                // This stub throws ClassCastException for a non-Color element and adds a null one,
                // while Bukkit's builder throws IllegalArgumentException for both. The same holds
                // for withFade.
                this.colors.add((Color) color);
            }
            return this;
        }

        public Builder withFade(Color... colors) {
            return withFade(Arrays.asList(colors));
        }

        public Builder withFade(Iterable<?> colors) {
            for (Object color : colors) {
                this.fadeColors.add((Color) color);
            }
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public FireworkEffect build() {
            // This stub does no colour check, while Bukkit's build throws IllegalStateException
            // when no colour was given.
            return new FireworkEffect(this);
        }
    }
}
