package com.gmail.bartlomiejkmazur.bukkit.buffshop.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;

import java.util.List;
import java.util.concurrent.Callable;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.ClassRule;
import org.junit.Test;

public class ItemChatBuilderTest {
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    /** The builder's steps run on the main thread at the next tick, so the tests wait for it after a line. */
    private static void startBuilder(final String name) {
        fixture.join(name, 0);
        // Started inside sync because the builder's steps run on the main thread.
        fixture.server.sync(new Callable<Void>() {
            @Override
            public Void call() {
                new ItemChatBuilder(fixture.server.player(name), true, null).start();
                return null;
            }
        });
    }

    @Test
    public void buildsAnItemFromChatLines() {
        startBuilder("Steve");
        // Material, durability, amount, then the name's lines through the nested text builder.
        fixture.run("chat Steve NEXT", "chat Steve wool", "chat Steve 14", "chat Steve 3",
                "chat Steve &cRed", "chat Steve Wool", "chat Steve NEXT", "chat Steve NEXT", "chat Steve EXIT", "wait 0.1");
        // The player joined with an empty inventory, so the built item is expected in slot 0.
        final ItemStack item = fixture.server.player("Steve").getInventory().getItem(0);
        assertEquals(Material.WOOL, item.getType());
        assertEquals(3, item.getAmount());
        assertEquals(14, item.getDurability());
        // "&c" becomes a section-sign colour code, and the two name lines are joined by a space.
        assertEquals("\u00A7cRed Wool", item.getItemMeta().getDisplayName());
        // The builder's lines never reached the chat.
        assertFalse(fixture.messages("Steve").contains("<Steve> wool"));
    }

    @Test
    public void aBadValueReasksAndTheEscapePrefixLetsALineThroughAsChat() {
        startBuilder("Alex");
        fixture.run("chat Alex NEXT", "chat Alex notamaterial", "wait 0.1");
        final List<String> messages = fixture.messages("Alex");
        // Second to last because the material prompt is asked again right after the error line.
        assertEquals("[Builder] Podałeś złe dane, spr jeszcze raz.", messages.get(messages.size() - 2));
        assertEquals("[Builder] Podaj nazwę lub ID materiału: ", fixture.lastMessage("Alex"));
        // The "#" prefix is stripped and the rest goes out as ordinary chat.
        fixture.run("chat Alex #hello");
        assertEquals("<Alex> hello", fixture.lastMessage("Alex"));
        // The escaped line was not taken as the material.
        fixture.run("chat Alex stone", "wait 0.1");
        // The durability prompt appears only after "stone", so the material step was still waiting
        // after the escaped line.
        assertEquals("[Builder] Podaj wytzymałość/typ (to co w ID jest po dwukropku): ", fixture.lastMessage("Alex"));
    }
}
