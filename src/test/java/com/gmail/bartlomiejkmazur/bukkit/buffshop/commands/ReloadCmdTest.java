/*
 * Exercises the buffshopreload command, also reached as rbs, from the console. Save writes entries
 * held in memory to their YAML files, and load reads edited files back into the running plug-in.
 * Each test first empties or edits a file in the fixture's data folder, so the saved keys or the
 * changed value show which step acted. Values held by the plug-in are read through sync, which
 * hands a callable to the fixture's server and returns its result. The last test checks the
 * replies to unknown names and to malformed lines.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.MoneyCost;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.potion.PotionEffectType;
import org.junit.ClassRule;
import org.junit.Test;

public class ReloadCmdTest {
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    /**
     * Runs the line as the console and returns its answer.
     */
    private static String console(String line) {
        fixture.run(line);
        return fixture.lastConsoleMessage();
    }

    /**
     * Resolves a name against the fixture's data folder, where the plug-in keeps its files; names
     * may include a subfolder such as players/.
     */
    private static File file(String name) {
        return new File(fixture.dataFolder, name);
    }

    /**
     * Reads the whole file as UTF-8 text, so it can be edited with a string replace and written
     * back.
     */
    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    private static void write(String name, String text) throws IOException {
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Hands the callable to the fixture's server and returns what it produced, so plug-in state
     * such as Buffs and Cfg is read through the server.
     */
    private static <T> T sync(Callable<T> code) {
        return fixture.server.sync(code);
    }

    @Test
    public void savesThenLoadsANamedEntry() throws IOException {
        // The file is emptied first, so after saving its only key is the one the command wrote.
        write("buffs.yml", "");
        assertEquals("saved jump buff.", console("buffshopreload save buff jump"));
        assertEquals(new HashSet<>(Arrays.asList("jump")),
                YamlConfiguration.loadConfiguration(file("buffs.yml")).getKeys(false));

        // Raises the saved power from 1 to 3 on disk; only the following load command lets the
        // running buff see the change.
        write("buffs.yml", read("buffs.yml").replace("power: 1", "power: 3"));
        assertEquals("loaded jump buff.", console("buffshopreload load buff jump"));
        fixture.join("Ivy", 0);
        fixture.run("givebuff Ivy jump");
        // An amplifier of 3 shows that the reloaded power reached the effect that was applied.
        assertEquals(3, fixture.effect("Ivy", PotionEffectType.JUMP).getAmplifier());
    }

    @Test
    public void savesThenLoadsAllEntriesOfAKind() throws IOException {
        write("prices.yml", "");
        // -all saves every price; because the file was emptied, money_100 and gold_2 are its only
        // top-level keys afterwards.
        assertEquals("saved all prices.", console("buffshopreload save price -all"));
        assertEquals(new HashSet<>(Arrays.asList("money_100", "gold_2")),
                YamlConfiguration.loadConfiguration(file("prices.yml")).getKeys(false));

        // Changes the stored money amount from 100.0 to 5.0, so loading all prices must replace
        // the value held in memory.
        write("prices.yml", read("prices.yml").replace("100.0", "5.0"));
        assertEquals("loaded all prices.", console("buffshopreload load price -all"));
        // getPrice's result is wrapped by Arrays.asList so it can be compared with a one-element
        // list holding a money cost of 5.
        assertEquals(Arrays.asList(new MoneyCost(5)), sync(new Callable<Object>() {
            @Override
            public Object call() {
                return Arrays.asList(Buffs.getPrice("money_100").getPrice());
            }
        }));
    }

    @Test
    public void savesAndLoadsAllAndTheConfig() throws IOException {
        fixture.join("Ann", 0);
        // Giving a buff creates per-player data, which save config writes to players/<uuid>.yml.
        fixture.run("givebuff Ann strength");
        assertEquals("saved config", console("buffshopreload save config"));
        assertTrue(read("players/" + fixture.server.player("Ann").getUniqueId() + ".yml").contains("strength"));

        // items.yml is emptied so that save all can be seen rewriting it with every item the
        // plug-in holds.
        write("items.yml", "");
        assertEquals("saved all data", console("buffshopreload save all"));
        assertEquals(sync(new Callable<Object>() {
            @Override
            public Object call() {
                return Buffs.getItemObjectMap().keySet();
            }
        }), YamlConfiguration.loadConfiguration(file("items.yml")).getKeys(false));

        // taskSpeed goes from 20 to 7 in config.yml; load config must bring the new value into
        // Cfg.
        write("config.yml", read("config.yml").replace("taskSpeed: 20", "taskSpeed: 7"));
        assertEquals("loaded config", console("buffshopreload load config"));
        assertEquals(7, (int) sync(new Callable<Integer>() {
            @Override
            public Integer call() {
                return Cfg.getCfg().getTaskSpeed();
            }
        }));

        // Every power of 0 in buffs.yml becomes 2, including the strength effect's, and load all
        // must re-read it.
        write("buffs.yml", read("buffs.yml").replace("power: 0", "power: 2"));
        assertEquals("loaded all data", console("buffshopreload load all"));
        assertEquals(2, (int) sync(new Callable<Integer>() {
            @Override
            public Integer call() {
                return (int) Buffs.getBuff("strength").getEffect("strength").getPower();
            }
        }));
    }

    @Test
    public void unknownNamesAndBadLinesAnswer() {
        // An unknown name gets a message that names both the kind and the name, for load and for
        // save.
        assertEquals("[BuffShop] No buff called: zap", console("rbs load buff zap"));
        assertEquals("[BuffShop] No shop called: zap", console("rbs save shop zap"));
        assertEquals("[BuffShop] No price called: zap", console("rbs load price zap"));
        assertEquals("[BuffShop] No item called: zap", console("rbs save item zap"));
        // Missing words, an unknown action or kind, and an extra word after all each get the usage
        // text.
        for (String line : new String[] {"rbs", "rbs load", "rbs load buff", "rbs keep buff zap", "rbs load zaps zap",
                "rbs save all zap"}) {
            assertTrue(line, console(line).startsWith("[BuffShop] Usage: \n  /BuffShopReload <load/save>"));
        }
    }
}
