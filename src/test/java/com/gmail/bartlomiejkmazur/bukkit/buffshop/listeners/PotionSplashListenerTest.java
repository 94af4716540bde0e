package com.gmail.bartlomiejkmazur.bukkit.buffshop.listeners;

import static org.junit.Assert.assertEquals;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;

import org.bukkit.potion.PotionEffectType;
import org.junit.ClassRule;
import org.junit.Test;

public class PotionSplashListenerTest {
    // No check puts the buffs' effects back during the test, so what a potion leaves is seen.
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture("taskSpeed", 72000);

    @Test
    public void aSplashMissesAPlayerWithADenyBuffAndReachesOneWithAnAllowBuff() {
        fixture.join("Steve", 0);
        // speed: SPEED II, DENY; strength: INCREASE_DAMAGE I, ALLOW.
        fixture.run("givebuff Steve speed", "givebuff Steve strength",
                "splash Steve SPEED 3 30", "splash Steve INCREASE_DAMAGE 2 30");
        // DENY: the splash leaves SPEED at the buff's amplifier 1, not 3.
        assertEquals(1, fixture.effect("Steve", PotionEffectType.SPEED).getAmplifier());
        // ALLOW: the splash's amplifier 2 reaches the player.
        assertEquals(2, fixture.effect("Steve", PotionEffectType.INCREASE_DAMAGE).getAmplifier());
    }
}
