/*
 * Tests gifts between online players. /buybuff <player> opens the shop for a giver, and a click
 * buys the slot's buff for the receiver. A buff that needs acceptance charges nothing until the
 * receiver answers /buffconfirm confirm; refuse drops the gift. The fixture's join takes a
 * starting balance, and balances, effects and last messages are then checked on both sides. All
 * tests share one fixture, so each uses players of its own.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.BuffButton;

import java.util.concurrent.Callable;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.ClassRule;
import org.junit.Test;

/** Gifts bought through /buybuff <player> and answered with /buffconfirm. */
public class BuffConfirmCmdTest {
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    /** Speed (slot 10, 100 money) must be accepted. */
    @Test
    public void aConfirmedGiftChargesTheGiverAndGivesTheReceiver() {
        // The second argument is the starting balance: 150 covers the 100 price of slot 10.
        fixture.join("Anna", 150);
        fixture.join("Ben", 0);
        fixture.run("chat Anna /buybuff Ben", "click Anna 10");
        assertEquals("[BuffShop] This buff needs to be accepted by Ben", fixture.lastMessage("Anna"));
        assertEquals("[BuffShop] You got unconfirmed buff gift from: Anna, confirm it by typing: /BuffConfirm confirm Anna",
                fixture.lastMessage("Ben"));
        // Nothing is charged while the gift waits for acceptance.
        assertEquals(150, fixture.balance("Anna"), 0);
        assertNull(fixture.effect("Ben", PotionEffectType.SPEED));

        fixture.run("chat Ben /buffconfirm confirm Anna");
        // The charge happens at confirmation: 150 − 100 leaves 50.
        assertEquals(50, fixture.balance("Anna"), 0);
        // The receiver gets the speed effect at amplifier 1, and the giver gets nothing.
        assertEquals(1, fixture.effect("Ben", PotionEffectType.SPEED).getAmplifier());
        assertNull(fixture.effect("Anna", PotionEffectType.SPEED));
        assertEquals("[BuffShop] You got new buff gift from: Anna", fixture.lastMessage("Ben"));
        assertEquals("[BuffShop] Ben accepted your gift.", fixture.lastMessage("Anna"));
    }

    @Test
    public void aRefusedGiftChargesAndGivesNothing() {
        fixture.join("Dana", 150);
        fixture.join("Eve", 0);
        // Refusing drops the gift without charging the giver.
        fixture.run("chat Dana /buybuff Eve", "click Dana 10", "chat Eve /buffconfirm refuse Dana");
        assertEquals("[BuffShop] Eve refused your gift.", fixture.lastMessage("Dana"));

        // The refused gift is gone: it can't be confirmed afterwards.
        fixture.run("chat Eve /buffconfirm confirm Dana");
        assertEquals("[BuffShop] Dana didn't send you any gifts!", fixture.lastMessage("Eve"));
        // The balance stays at 150, because a refused gift is never charged.
        assertEquals(150, fixture.balance("Dana"), 0);
        assertNull(fixture.effect("Eve", PotionEffectType.SPEED));
    }

    /** Strength (slot 11, two gold ingots) needs no acceptance. */
    @Test
    public void aGiftWithoutAcceptanceIsGivenAtOnce() {
        fixture.join("Finn", 0);
        fixture.join("Gina", 0);
        // Two ingots are given and slot 11 costs two, so none are left after the click.
        fixture.run("give Finn GOLD_INGOT 2", "chat Finn /buybuff Gina", "click Finn 11");
        assertFalse(fixture.server.player("Finn").getInventory().containsAtLeast(new ItemStack(Material.GOLD_INGOT), 1));
        assertNotNull(fixture.effect("Gina", PotionEffectType.INCREASE_DAMAGE));
        assertNull(fixture.effect("Finn", PotionEffectType.INCREASE_DAMAGE));
        assertEquals("[BuffShop] You got new buff gift from: Finn", fixture.lastMessage("Gina"));
        assertEquals("[BuffShop] Gina accepted your gift.", fixture.lastMessage("Finn"));
    }

    @Test
    public void anOfflineReceiverAnswersNoPlayerOnline() {
        fixture.join("Hugo", 150);
        fixture.run("chat Hugo /buybuff Nobody");
        // With the receiver offline, no shop opens.
        assertNull(fixture.openMenu("Hugo"));
        assertEquals("[BuffShop] Selected player (Nobody) must be online to do that.", fixture.lastMessage("Hugo"));

        // The receiver leaves while the giver's menu is open.
        fixture.join("Ivy", 0);
        // The receiver quits after the menu opens and before the click.
        fixture.run("chat Hugo /buybuff Ivy", "quit Ivy", "click Hugo 10");
        // The receiver can no longer be named at the click, so the message shows <unknown>.
        assertEquals("[BuffShop] Selected player (<unknown>) must be online to do that.", fixture.lastMessage("Hugo"));
        // Nothing is charged when the receiver has left.
        assertEquals(150, fixture.balance("Hugo"), 0);
    }

    @Test
    public void badAnswersGetUsageOrMoGift() {
        fixture.join("Jack", 0);
        fixture.join("Kate", 0);
        fixture.run("chat Jack /buffconfirm");
        final String usage = fixture.lastMessage("Jack");
        // Only the start is checked, because the usage text goes on to further lines.
        assertTrue(usage, usage.startsWith("[BuffShop] Usage: \n  /BuffConfirm confirm <player>"));
        fixture.run("chat Jack /buffconfirm maybe Kate");
        // An unknown action gets the same usage text as no arguments.
        assertEquals(usage, fixture.lastMessage("Jack"));

        fixture.run("chat Jack /buffconfirm confirm Kate");
        assertEquals("[BuffShop] Kate didn't send you any gifts!", fixture.lastMessage("Jack"));
        fixture.run("chat Jack /buffconfirm confirm Nobody");
        assertEquals("[BuffShop] Selected player (Nobody) must be online to do that.", fixture.lastMessage("Jack"));
    }

    /** refuse() runs what the first gift's timeout runs. */
    @Test
    public void theFirstGiftsTimeoutLeavesASecondGiftToTheSameReceiver() {
        // 300 covers two pending gifts of 100; after the first is refused and the second
        // confirmed, 300 − 100 leaves 200.
        fixture.join("Lea", 300);
        fixture.join("Max", 0);
        fixture.run("chat Lea /buybuff Max", "click Lea 10");
        final BuffButton first = fixture.server.sync(new Callable<BuffButton>() {
            @Override
            public BuffButton call() {
                // Captures the first pending gift by giver and receiver ids before a second gift
                // to the same receiver exists.
                return BuffButton.getGift(fixture.server.player("Lea").getUniqueId(), fixture.server.player("Max").getUniqueId());
            }
        });
        fixture.run("chat Lea /buybuff Max", "click Lea 10");
        fixture.server.sync(new Callable<Void>() {
            @Override
            public Void call() {
                // Refusing the first gift must leave the second pending, so the confirm below
                // finds and charges the second one.
                first.refuse();
                return null;
            }
        });
        fixture.run("chat Max /buffconfirm confirm Lea");
        assertEquals("[BuffShop] Max accepted your gift.", fixture.lastMessage("Lea"));
        assertEquals(200, fixture.balance("Lea"), 0);
        assertNotNull(fixture.effect("Max", PotionEffectType.SPEED));
    }
}
