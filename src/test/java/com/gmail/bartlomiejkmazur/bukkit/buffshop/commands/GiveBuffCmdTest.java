package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import static org.junit.Assert.assertEquals;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;

import java.util.List;

import org.bukkit.potion.PotionEffectType;
import org.junit.ClassRule;
import org.junit.Test;

public class GiveBuffCmdTest {
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    private static String lastConsoleMessage() {
        final List<String> messages = fixture.server.consoleMessages();
        return messages.get(messages.size() - 1);
    }

    /** Speed costs 100 money in the shop; given, it costs nothing. */
    @Test
    public void theConsoleGivesABuffWithoutCharge() {
        fixture.join("Steve", 0);
        fixture.run("givebuff Steve speed");
        assertEquals("[BuffShop] Activated speed buff for Steveplayer!", lastConsoleMessage());
        assertEquals(1, fixture.effect("Steve", PotionEffectType.SPEED).getAmplifier());
        assertEquals(0, fixture.balance("Steve"), 0);
    }

    @Test
    public void badLinesAnswerTheirMessages() {
        fixture.join("Alex", 0);
        fixture.run("givebuff Alex");
        assertEquals("[BuffShop] Usage: /GiveBuff <nick> <buff>", lastConsoleMessage());
        fixture.run("givebuff Nobody speed");
        assertEquals("[BuffShop] Selected player (Nobody) must be online to do that.", lastConsoleMessage());
        fixture.run("givebuff Alex nothing");
        assertEquals("[BuffShop] No buff called: nothing", lastConsoleMessage());
    }
}
