package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;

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
        fixture.run("chat Steve /buybuff", "click Steve 15");
        assertEquals("BuffShop: more", fixture.openMenu("Steve"));
        fixture.run("click Steve 0", "wait 1");
        assertEquals("BuffShop", fixture.openMenu("Steve"));
    }

    @Test
    public void theDefaultShopClosesForGood() {
        fixture.join("Alex", 0);
        fixture.run("chat Alex /buybuff", "close Alex", "wait 1");
        assertNull(fixture.openMenu("Alex"));
        fixture.run("chat Alex /buybuff", "click Alex 16", "wait 1");
        assertNull(fixture.openMenu("Alex"));
    }

    @Test
    public void aShopThatCantBeClosedReopensUntilItsCloseItem() {
        fixture.join("Herobrine", 0);
        fixture.run("chat Herobrine /buybuff", "click Herobrine 15", "close Herobrine", "wait 1");
        assertEquals("BuffShop: more", fixture.openMenu("Herobrine"));
        fixture.run("close Herobrine", "wait 1");
        assertEquals("BuffShop: more", fixture.openMenu("Herobrine"));
        fixture.run("click Herobrine 8", "wait 1");
        assertNull(fixture.openMenu("Herobrine"));
    }
}
