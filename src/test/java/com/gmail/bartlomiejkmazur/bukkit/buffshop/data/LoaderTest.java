/*
 * Runs the same save-and-load round trip against each storage back end. It rewrites dataType in
 * config.yml and reloads the config through the command. A player joins, is given the jump buff
 * and quits. The active loader is then checked for its class and asked for the buffs by UUID, by
 * lower-cased nickname and by an unknown UUID. The MySQL table's name carries a prefix unique to
 * this run, set through mysql.prefix, and the table is dropped after the class.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Each loader, chosen by config.yml's dataType as the plug-in chooses it.
 */
public class LoaderTest {
    /** The shipped config's MySQL database; the table has a prefix of this run's own. */
    private static final String MYSQL = "jdbc:mysql://localhost:3306/buffshop";
    /**
     * The current time in base 36 keeps the prefix short and different from one run to the next.
     */
    private static final String PREFIX = "loadertest" + Long.toString(System.currentTimeMillis(), 36) + "_";
    private static final String TABLE = PREFIX + "players";

    @ClassRule
    public static final ServerFixture fixture = new ServerFixture("mysql.prefix", PREFIX);

    @AfterClass
    public static void stop() throws Exception {
        fixture.stop();
        try (Connection con = DriverManager.getConnection(MYSQL, "buffshop", "buffshop");
             Statement st = con.createStatement()) {
            // IF EXISTS lets the cleanup run even when the MySQL test failed before the table was
            // created.
            st.executeUpdate("DROP TABLE IF EXISTS " + TABLE);
        }
    }

    /**
     * Switches to the data type, saves a player's buffs on quit and loads them back.
     */
    private static void savesAndLoads(String dataType, final Class<?> loaderClass, final String name) throws Exception {
        final File file = new File(fixture.dataFolder, "config.yml");
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Only dataType is changed and the rest of config.yml is kept; the reload command makes
        // the plug-in pick the matching loader.
        config.set("dataType", dataType);
        config.save(file);
        fixture.run("buffshopreload load config");

        final UUID uuid = fixture.join(name, 0).getUniqueId();
        // Quitting is what writes the player's buffs through the newly chosen loader.
        fixture.run("givebuff " + name + " jump", "quit " + name);
        // Expected, in order: the loader's class, the jump buff found by UUID and by nickname, and
        // an empty result rather than an error for a UUID never saved.
        assertEquals(Arrays.asList(true, Collections.singleton("jump"), Collections.singleton("jump"), true),
                fixture.server.sync(new Callable<Object>() {
                    @Override
                    public Object call() {
                        final Loader loader = Cfg.getLoader();
                        return Arrays.asList(loaderClass.isInstance(loader),
                                loader.loadPlayerBuffs(uuid).getBuffs().keySet(),
                                loader.loadPlayerBuffs(name.toLowerCase()).getBuffs().keySet(),
                                loader.loadPlayerBuffs(UUID.randomUUID()).getBuffs().isEmpty());
                    }
                }));
    }

    @Test
    public void yaml() throws Exception {
        savesAndLoads("YAML", YAMLLoader.class, "Yan");
    }

    @Test
    public void sqlite() throws Exception {
        savesAndLoads("SQLITE", SQLiteLoader.class, "Sal");
        // The SQLite loader keeps its data in players.db inside the plug-in's data folder.
        assertTrue(new File(fixture.dataFolder, "players.db").isFile());
    }

    @Test
    public void mysql() throws Exception {
        savesAndLoads("MYSQL", MySQLLoader.class, "Mia");
        try (Connection con = DriverManager.getConnection(MYSQL, "buffshop", "buffshop");
             Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + TABLE)) {
            rs.next();
            // This run's table holds exactly one row, the one for the player who quit.
            assertEquals(1, rs.getInt(1));
        }
    }
}
