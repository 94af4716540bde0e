/*
 * Tests buying for oneself from the /buybuff shop. Slot 10 is paid in money and slot 11 in gold
 * ingots. Each test checks balance, inventory, potion effect and last message after clicks. A
 * purchase that cannot be paid leaves everything as it was, and clicks below the shop slots buy
 * nothing. All tests share one fixture, so each test joins a player of its own.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.ClassRule;
import org.junit.Test;

public class BuyBuffCmdTest {
    /**
     * A single ingot, so containsAtLeast(GOLD, n) counts ingots by amount.
     */
    private static final ItemStack GOLD = new ItemStack(Material.GOLD_INGOT);

    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    /** Slot 10 costs 100 money (speed), slot 11 two gold ingots (strength). */
    @Test
    public void aClickChargesThePriceAndPutsTheBuffOn() {
        fixture.join("Steve", 150);
        // Enough for both: 150 money and three ingots.
        fixture.run("give Steve GOLD_INGOT 3", "chat Steve /buybuff");
        assertEquals("BuffShop", fixture.openMenu("Steve"));

        fixture.run("click Steve 10");
        assertEquals(50, fixture.balance("Steve"), 0);
        assertEquals(1, fixture.effect("Steve", PotionEffectType.SPEED).getAmplifier());
        assertEquals("[BuffShop] You bought selected item!", fixture.lastMessage("Steve"));

        fixture.run("chat Steve /buybuff", "click Steve 11");
        final Inventory inventory = fixture.server.player("Steve").getInventory();
        // Three ingots minus the two-ingot price leaves exactly one: at least one, but not two.
        assertTrue(inventory.containsAtLeast(GOLD, 1));
        assertFalse(inventory.containsAtLeast(GOLD, 2));
        assertEquals(0, fixture.effect("Steve", PotionEffectType.INCREASE_DAMAGE).getAmplifier());
        assertEquals("[BuffShop] You bought selected item!", fixture.lastMessage("Steve"));
        // Paying in gold leaves the money balance unchanged at 50.
        assertEquals(50, fixture.balance("Steve"), 0);
    }

    @Test
    public void aPriceThatCantBePaidGivesNothing() {
        // One short of each price: 99 against 100 money, and one ingot against two.
        fixture.join("Alex", 99);
        fixture.run("give Alex GOLD_INGOT 1", "chat Alex /buybuff", "click Alex 10");
        assertEquals("[BuffShop] You don't have required items and/or money.", fixture.lastMessage("Alex"));
        // No /buybuff comes between the clicks: the shop stays open after a failed purchase.
        fixture.run("click Alex 11");
        assertEquals("[BuffShop] You don't have required items and/or money.", fixture.lastMessage("Alex"));

        assertEquals(99, fixture.balance("Alex"), 0);
        assertTrue(fixture.server.player("Alex").getInventory().containsAtLeast(GOLD, 1));
        assertNull(fixture.effect("Alex", PotionEffectType.SPEED));
        assertNull(fixture.effect("Alex", PotionEffectType.INCREASE_DAMAGE));
    }

    /** Raw slot 28 is slot 10 of the player's own inventory, below the 27 slots of the shop. */
    @Test
    public void aClickInThePlayersOwnInventoryBuysNothing() {
        fixture.join("Cid", 150);
        // Clicking raw slot 28, in the player's own inventory, buys nothing.
        fixture.run("chat Cid /buybuff", "click Cid 28");
        assertEquals(150, fixture.balance("Cid"), 0);
        assertNull(fixture.effect("Cid", PotionEffectType.SPEED));
        // The shop stays open after that click.
        assertEquals("BuffShop", fixture.openMenu("Cid"));
    }
}
