/*
 * Sends /openbuffshop as a player's chat line and checks which menu title that player then has
 * open. With no argument the default shop opens. A named shop is refused without the openshop.any
 * permission. An operator naming a shop that does not exist gets a no-shop message and no menu.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;

import org.junit.ClassRule;
import org.junit.Test;

public class OpenBuffShopCmdTest {
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    @Test
    public void opensTheDefaultShop() {
        fixture.join("Steve", 0);
        fixture.run("chat Steve /openbuffshop");
        assertEquals("BuffShop", fixture.openMenu("Steve"));
    }

    @Test
    public void aNamedShopNeedsOpenshopAny() {
        fixture.join("Alex", 0);
        fixture.run("chat Alex /openbuffshop more");
        // Without the permission nothing opens, and the refusal goes to the player rather than the
        // console.
        assertNull(fixture.openMenu("Alex"));
        assertEquals("[BuffShop] No permissions!", fixture.lastMessage("Alex"));

        // The permission is granted before the same chat line is repeated, so the second attempt
        // opens the menu titled with the shop's name after the colon.
        fixture.run("perm Alex pluginauthor.buffshop.openshop.any", "chat Alex /openbuffshop more");
        assertEquals("BuffShop: more", fixture.openMenu("Alex"));
    }

    @Test
    public void anUnknownShopAnswersNoShop() {
        fixture.join("Herobrine", 0);
        fixture.run("op Herobrine", "chat Herobrine /openbuffshop nowhere");
        assertNull(fixture.openMenu("Herobrine"));
        assertEquals("[BuffShop] No shop called: nowhere", fixture.lastMessage("Herobrine"));
    }
}
