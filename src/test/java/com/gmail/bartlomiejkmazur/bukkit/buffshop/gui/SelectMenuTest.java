/*
 * Drives shop menus with chat commands, slot clicks and closes, then checks the title of the menu
 * each player has open. After a close or a click the steps add wait 1 before checking, so the
 * plug-in's reaction has taken place. Two tests build a SimpleMenu directly inside sync. One
 * counts onOpen calls across open, close and open again. The other fills the last slot of a
 * six-row menu, renames it and checks what survives.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;
import com.google.common.base.Optional;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The shipped shops: default (canClose) links to more in slot 15 and closes in 16; more
 * (can't be closed) links back in slot 0 and closes in 8.
 */
public class SelectMenuTest {
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    @Test
    public void aLinkOpensTheLinkedShop() {
        fixture.join("Steve", 0);
        // /buybuff opens the default shop first, and its link is then clicked.
        fixture.run("chat Steve /buybuff", "click Steve 15");
        assertEquals("BuffShop: more", fixture.openMenu("Steve"));
        fixture.run("click Steve 0", "wait 1");
        assertEquals("BuffShop", fixture.openMenu("Steve"));
    }

    @Test
    public void theDefaultShopClosesForGood() {
        fixture.join("Alex", 0);
        // Closing by hand and clicking the close item each leave no menu open for the default
        // shop.
        fixture.run("chat Alex /buybuff", "close Alex", "wait 1");
        assertNull(fixture.openMenu("Alex"));
        fixture.run("chat Alex /buybuff", "click Alex 16", "wait 1");
        assertNull(fixture.openMenu("Alex"));
    }

    @Test
    public void aShopThatCantBeClosedReopensUntilItsCloseItem() {
        fixture.join("Herobrine", 0);
        // Closing the shop named more brings it back, and a second close does the same; clicking
        // its close item ends it.
        fixture.run("chat Herobrine /buybuff", "click Herobrine 15", "close Herobrine", "wait 1");
        assertEquals("BuffShop: more", fixture.openMenu("Herobrine"));
        fixture.run("close Herobrine", "wait 1");
        assertEquals("BuffShop: more", fixture.openMenu("Herobrine"));
        fixture.run("click Herobrine 8", "wait 1");
        assertNull(fixture.openMenu("Herobrine"));
    }

    @Test
    public void aMenuOpenedAgainSeesEachOpeningOnce() {
        fixture.join("Jeb", 0);
        // A one-element array lets the anonymous class add to a count that the test reads after
        // sync returns.
        final int[] opens = {0};
        fixture.server.sync(new Callable<Void>() {
            @Override
            public Void call() {
                // onOpen is overridden only to count calls; two are expected, one for each open of
                // the same object.
                final SimpleMenu menu = new SimpleMenu(fixture.server.player("Jeb"), "Counted") {
                    @Override
                    public void onOpen(Optional<InventoryOpenEvent> eventOptional) {
                        opens[0]++;
                    }
                };
                menu.open();
                menu.close();
                menu.open();
                return null;
            }
        });
        assertEquals(2, opens[0]);
    }

    @Test
    public void aRenamedSixRowMenuKeepsItsSlotsAndColoursItsTitle() {
        fixture.join("Dinnerbone", 0);
        final Inventory inventory = fixture.server.sync(new Callable<Inventory>() {
            @Override
            public Inventory call() {
                // The third argument is the row count: 6 rows of 9 give 54 slots, so 53 is the
                // last slot.
                final SimpleMenu menu = new SimpleMenu(fixture.server.player("Dinnerbone"), "Big", 6);
                menu.getInventory().setItem(53, new ItemStack(Material.STONE));
                // The &a code must become a section-sign colour code, while the rename keeps the
                // 54-slot size and the stone in slot 53.
                menu.setName("&aBigger");
                return menu.getInventory();
            }
        });
        assertEquals(Arrays.asList(54, Material.STONE, "\u00A7aBigger"),
                Arrays.asList(inventory.getSize(), inventory.getItem(53).getType(), inventory.getTitle()));
    }
}
