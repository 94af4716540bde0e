/*
 * Runs the givebuff command as the console against a shared server fixture, then checks the
 * console's reply, the potion effect the player received and the player's money. Each test first
 * joins a player with a zero balance, so any charge for the buff would change the balance the
 * first test checks.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import static org.junit.Assert.assertEquals;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;


import org.bukkit.potion.PotionEffectType;
import org.junit.ClassRule;
import org.junit.Test;

public class GiveBuffCmdTest {
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    /** Speed costs 100 money in the shop; given, it costs nothing. */
    @Test
    public void theConsoleGivesABuffWithoutCharge() {
        fixture.join("Steve", 0);
        fixture.run("givebuff Steve speed");
        assertEquals("[BuffShop] Activated speed buff for Steveplayer!", fixture.lastConsoleMessage());
        // Amplifiers count from zero, so 1 is the second level of speed.
        assertEquals(1, fixture.effect("Steve", PotionEffectType.SPEED).getAmplifier());
        assertEquals(0, fixture.balance("Steve"), 0);
    }

    @Test
    public void badLinesAnswerTheirMessages() {
        fixture.join("Alex", 0);
        // A missing buff argument gets the usage line; an offline player and an unknown buff each
        // get their own message.
        fixture.run("givebuff Alex");
        assertEquals("[BuffShop] Usage: /GiveBuff <nick> <buff>", fixture.lastConsoleMessage());
        fixture.run("givebuff Nobody speed");
        assertEquals("[BuffShop] Selected player (Nobody) must be online to do that.", fixture.lastConsoleMessage());
        fixture.run("givebuff Alex nothing");
        assertEquals("[BuffShop] No buff called: nothing", fixture.lastConsoleMessage());
    }
}
