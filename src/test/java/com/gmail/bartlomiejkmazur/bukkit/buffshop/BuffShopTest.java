/*
 * Runs the plug-in in a test server shared by all tests of the class and drives it through chat
 * and console commands. It checks command aliases, the default files, saving on disable with a
 * menu open, and reloading edited files on restart. Because the server and data folder are shared,
 * a test that disables the plug-in enables it again, and the tests that join players each use a
 * different name.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.ClassRule;
import org.junit.Test;

public class BuffShopTest {
    /**
     * The files the second test deletes and expects enable to write again.
     */
    private static final String[] FILES = {"config.yml", "messages.yml", "commands.yml", "items.yml", "prices.yml",
            "buffs.yml", "shops.yml"};

    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    @Test
    public void theCommandsAnswerUnderTheirAliases() {
        fixture.join("Ann", 0);
        fixture.run("chat Ann /openshop");
        assertEquals("BuffShop", fixture.openMenu("Ann"));
        fixture.run("close Ann", "chat Ann /bb Nobody");
        assertEquals("[BuffShop] Selected player (Nobody) must be online to do that.", fixture.lastMessage("Ann"));
        fixture.run("chat Ann /bc");
        assertTrue(fixture.lastMessage("Ann").startsWith("[BuffShop] Usage: \n  /BuffConfirm confirm <player>"));
        fixture.run("gb");
        assertEquals("[BuffShop] Usage: /GiveBuff <nick> <buff>", fixture.lastConsoleMessage());
        fixture.run("rbs");
        assertTrue(fixture.lastConsoleMessage().startsWith("[BuffShop] Usage: \n  /BuffShopReload <load/save>"));
    }

    @Test
    public void aFreshDataFolderGetsTheShippedFiles() {
        // The files are deleted only while the plug-in is disabled, and enable must then recreate
        // each one.
        fixture.server.disable(fixture.plugin);
        for (String name : FILES) {
            new File(fixture.dataFolder, name).delete();
        }
        fixture.server.enable(fixture.plugin);
        for (String name : FILES) {
            assertTrue(name, new File(fixture.dataFolder, name).isFile());
        }
        // The recreated config.yml must hold the shipped taskSpeed of 20.
        assertEquals(20, YamlConfiguration.loadConfiguration(new File(fixture.dataFolder, "config.yml")).getInt("taskSpeed"));
    }

    /**
     * Issue 6.3: closing the open menus threw ConcurrentModificationException, so nothing was saved.
     */
    @Test
    public void disablingWithAShopOpenSavesTheBuffs() throws IOException {
        fixture.join("Bob", 0);
        // The click in slot 12 buys the buff the saved file is later checked for. The second
        // /buybuff leaves a menu open for the disable.
        fixture.run("chat Bob /buybuff", "click Bob 12", "chat Bob /buybuff");
        assertEquals("BuffShop", fixture.openMenu("Bob"));
        // Player data is stored in one file per player UUID under players/.
        final File file = new File(fixture.dataFolder, "players/" + fixture.server.player("Bob").getUniqueId() + ".yml");

        fixture.server.disable(fixture.plugin);
        try {
            assertNull(fixture.openMenu("Bob"));
            assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("jump"));
        } finally {
            fixture.server.enable(fixture.plugin);
        }
    }

    @Test
    public void editedMessagesAndCommandsTakeEffectAfterARestart() throws IOException {
        final File messages = new File(fixture.dataFolder, "messages.yml");
        final YamlConfiguration msg = YamlConfiguration.loadConfiguration(messages);
        // The expected reply shows the &c code gone and {name} replaced by the argument nowhere.
        msg.set("NO_SHOP", "&cNothing sells {name}");
        msg.save(messages);
        final File commands = new File(fixture.dataFolder, "commands.yml");
        final YamlConfiguration cmd = YamlConfiguration.loadConfiguration(commands);
        final List<String> aliases = cmd.getStringList("openbuffshop.aliases");
        aliases.add("bazaar");
        cmd.set("openbuffshop.aliases", aliases);
        cmd.save(commands);

        fixture.restart();
        fixture.join("Cid", 0);
        fixture.run("op Cid", "chat Cid /bazaar nowhere");
        assertEquals("[BuffShop] Nothing sells nowhere", fixture.lastMessage("Cid"));
    }
}
