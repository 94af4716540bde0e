/*
 * Tests the buff life cycle with the fixture's check-speed options set. start appends four
 * two-second buffs to buffs.yml and reloads them. They are merge, override, leave and played, each
 * on its own potion effect so one buff's state never hides another's. The speed and strength buffs
 * used by some tests are not written here, so they come from the existing buffs.yml. Tests give
 * buffs, die, quit and wait through fixture commands. They read effects directly and read
 * ActiveBuff state through server.sync, on the server thread.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.bukkit.potion.PotionEffectType;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Job 7, buff life. Players are checked every tick and effects are applied for at most half a
 * second, so an effect seen after that long was put back by the plug-in.
 */
public class PlayerBuffsTest {
    /**
     * Shared by the whole class, so each test joins a player of its own to keep buffs apart.
     */
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture("taskSpeed", 1, "taskSpeedPlus", 10);

    @BeforeClass
    public static void start() throws Exception {
        // Two-second buffs, one per duplicate rule and one of play time, each on its own effect.
        Files.write(new File(fixture.dataFolder, "buffs.yml").toPath(), (buff("merge", "SPEED", "FIXED_TIME", "REMOVE", "MERGE")
                + buff("override", "JUMP", "FIXED_TIME", "DO_NOT_REMOVE", "OVERRIDE")
                + buff("leave", "FAST_DIGGING", "FIXED_TIME", "DO_NOT_REMOVE", "LEAVE")
                + buff("played", "NIGHT_VISION", "PLAY_TIME", "DO_NOT_REMOVE", "LEAVE")).getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
        // The reload must follow the append, or the new entries would not be known before the
        // tests run.
        fixture.run("buffshopreload load buff -all");
    }

    /**
     * Builds one YAML map entry tagged BS_Buff with a single BS_Effect named "e", power 0 and two
     * seconds; for "merge", for example, the text starts "merge:\n  ==: BS_Buff\n  name: merge".
     */
    private static String buff(String name, String type, String buffType, String onDie, String onDuplicate) {
        return name + ":\n  ==: BS_Buff\n  name: " + name + "\n  needsToBeAcceptedAsGift: false\n  effects:\n    e:\n"
                + "      ==: BS_Effect\n      effectType: " + type + "\n      power: 0\n      time: 2s\n"
                + "      overrideType: DENY\n      buffType: " + buffType + "\n      onDie: " + onDie + "\n"
                + "      onDuplicate: " + onDuplicate + "\n";
    }

    /**
     * Reads the player's active buff on the server thread and returns it; the result is null once
     * that buff is no longer active.
     */
    private static ActiveBuff activeBuff(final String player, final String buff) {
        return fixture.server.sync(new Callable<ActiveBuff>() {
            @Override
            public ActiveBuff call() {
                return Buffs.getPlayerBuffs(fixture.server.player(player)).getBuff(buff);
            }
        });
    }

    @Test
    public void aBuffEndsWhenItsTimeIsUpAndASecondPurchaseFollowsOnDuplicate() {
        fixture.join("Steve", 0);
        // Timeline: buys at 0 s and 1 s, checked at 2.5 s and 3.5 s. LEAVE ends at 2 s. OVERRIDE
        // runs from 1 s to 3 s. MERGE adds a second two seconds and ends at 4 s.
        fixture.run("givebuff Steve merge", "givebuff Steve override", "givebuff Steve leave", "wait 1",
                "givebuff Steve merge", "givebuff Steve override", "givebuff Steve leave", "wait 1.5");
        // LEAVE ignored the second purchase: its two seconds are up.
        assertNull(fixture.effect("Steve", PotionEffectType.FAST_DIGGING));
        assertNull(activeBuff("Steve", "leave"));
        assertNotNull(fixture.effect("Steve", PotionEffectType.JUMP));

        fixture.run("wait 1");
        // OVERRIDE restarted the two seconds at the second purchase; MERGE made them four.
        assertNull(fixture.effect("Steve", PotionEffectType.JUMP));
        assertNotNull(fixture.effect("Steve", PotionEffectType.SPEED));
        // A multiplier of 2 records the two merged purchases.
        assertEquals(2, activeBuff("Steve", "merge").getActiveEffect("e").getMulti());
    }

    @Test
    public void deathEndsRemoveEffectsAndRespawnPutsTheRestBack() {
        fixture.join("Alex", 0);
        // speed: SPEED, REMOVE on death, DENY; strength: INCREASE_DAMAGE, DO_NOT_REMOVE, ALLOW.
        fixture.run("givebuff Alex speed", "givebuff Alex strength", "die Alex", "respawn Alex", "wait 0.5");
        assertNull(fixture.effect("Alex", PotionEffectType.SPEED));
        assertNull(activeBuff("Alex", "speed"));
        assertNotNull(fixture.effect("Alex", PotionEffectType.INCREASE_DAMAGE));
    }

    @Test
    public void quitThenJoinRestoresBuffsCountingFixedTimeOffline() {
        fixture.join("Herobrine", 0);
        fixture.run("givebuff Herobrine speed", "givebuff Herobrine leave", "givebuff Herobrine played",
                "quit Herobrine", "wait 2.5", "join Herobrine", "wait 0.2");
        assertNotNull(fixture.effect("Herobrine", PotionEffectType.SPEED));
        // Both had two seconds: fixed time ran out offline, play time did not count then.
        assertNull(fixture.effect("Herobrine", PotionEffectType.FAST_DIGGING));
        assertNotNull(fixture.effect("Herobrine", PotionEffectType.NIGHT_VISION));
    }

    @Test
    public void anEffectWhoseTimeIsUpStaysOffAtTheNextCheck() {
        fixture.join("Notch", 0);
        fixture.run("givebuff Notch merge", "givebuff Notch played");
        fixture.server.sync(new Callable<Void>() {
            @Override
            public Void call() {
                final FixedTimeActiveEffect fixed = (FixedTimeActiveEffect) activeBuff("Notch", "merge").getActiveEffect("e");
                final PlayTimeActiveEffect played = (PlayTimeActiveEffect) activeBuff("Notch", "played").getActiveEffect("e");
                // An end time already in the past makes the fixed-time effect due at its next
                // check.
                fixed.endTime = System.currentTimeMillis() - 1;
                // Play time equal to the maximum makes the play-time effect used up.
                played.effectTime = played.maxTime;
                for (ActiveEffect effect : new ActiveEffect[] {fixed, played}) {
                    // The first check reports that time is up and ends the effect; a second check
                    // finds nothing left to end and returns false.
                    assertTrue(effect.checkTime());
                    assertFalse(effect.checkTime());
                    assertFalse(effect.isActive());
                }
                return null;
            }
        });
    }

    /** Saved data without the effect "e" of merge, as before the effect was added to the buff. */
    @Test
    public void aBuffBoughtAgainTakesOnAnEffectAddedSinceItWasSaved() {
        // Saved form: an owner UUID string and the merge buff with an empty effects map, so effect
        // "e" is absent.
        final Map<String, Object> saved = new HashMap<>();
        saved.put("owner", UUID.randomUUID().toString());
        saved.put("buffs", Collections.singletonMap("merge", Collections.singletonMap("effects", new HashMap<>())));
        assertNotNull(fixture.server.sync(new Callable<ActiveEffect>() {
            @Override
            public ActiveEffect call() {
                final PlayerBuffs playerBuffs = new PlayerBuffs(saved);
                // Buying merge again must add effect "e", which the saved data lacks; the non-null
                // result shows it did.
                playerBuffs.activateNewBuff(Buffs.getBuff("merge"));
                return playerBuffs.getBuff("merge").getActiveEffect("e");
            }
        }));
    }

    /** A player entity that never joined, as an NPC, has no entry in Buffs. */
    @Test
    public void aPlayerWithoutBuffsDiesAndRespawnsWithoutAnError() {
        fixture.join("Npc", 0);
        fixture.server.sync(new Callable<PlayerBuffs>() {
            @Override
            public PlayerBuffs call() {
                // Removing the map entry leaves the joined entity with no PlayerBuffs, like an
                // NPC.
                return Buffs.getPlayerBuffsMap().remove(fixture.server.player("Npc"));
            }
        });
        // Cleared so that only warnings raised by the death and respawn below are counted.
        fixture.warnings.clear();
        fixture.run("die Npc", "respawn Npc", "wait 0.2");
        // The warnings are the failure message, so an unexpected warning is shown when the test
        // fails.
        assertTrue(fixture.warnings.toString(), fixture.warnings.isEmpty());
    }
}
