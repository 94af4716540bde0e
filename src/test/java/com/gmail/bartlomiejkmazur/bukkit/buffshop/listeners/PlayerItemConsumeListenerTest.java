package com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.ClassRule;
import org.junit.Test;

public class PlayerItemConsumeListenerTest {
    // No check puts the buffs' effects back during the test, so what a potion leaves is seen.
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture("taskSpeed", 72000);

    @Test
    public void aDrunkPotionClashingWithABuffGoesAsItsOverrideTypeSays() {
        fixture.join("Steve", 0);
        // speed: SPEED II, DENY; strength: INCREASE_DAMAGE I, ALLOW; jump: JUMP II for 1m, POWER.
        fixture.run("givebuff Steve speed", "givebuff Steve strength", "givebuff Steve jump",
                "drink Steve SPEED 3 30", "drink Steve INCREASE_DAMAGE 2 30", "drink Steve JUMP 1 30");
        // DENY: the potion's amplifier 3 is stopped, and the buff's 1 stays.
        assertEquals(1, fixture.effect("Steve", PotionEffectType.SPEED).getAmplifier());
        // ALLOW: the potion's amplifier 2 replaces the buff's 0.
        assertEquals(2, fixture.effect("Steve", PotionEffectType.INCREASE_DAMAGE).getAmplifier());
        // POWER: the same level for less than the buff's minute is stopped, a higher level gets through.
        final PotionEffect jump = fixture.effect("Steve", PotionEffectType.JUMP);
        assertEquals(1, jump.getAmplifier());
        assertTrue(jump.getDuration() <= 100);
        // Amplifier 2 beats the buff's 1, so POWER lets it through.
        fixture.run("drink Steve JUMP 2 10");
        assertEquals(2, fixture.effect("Steve", PotionEffectType.JUMP).getAmplifier());
    }
}
