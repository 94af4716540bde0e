package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import org.apache.commons.lang.Validate;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps each player in one row of a table keyed by UUID; the row holds the same YAML text
 * YAMLLoader writes to a file (the PlayerBuffs under "player").
 */
abstract class SQLLoader implements Loader {
    private final String table;
    private Connection con;

    protected SQLLoader(String table) {
        this.table = table;
    }

    /**
     * Opens a new connection to the database.
     */
    protected abstract Connection connect() throws SQLException;

    /**
     * The open connection; a new one, with the table created when missing, when there is none
     * or it was lost.
     */
    private Connection getConnection() throws SQLException {
        // isValid waits up to 5 seconds.
        if (con == null || !con.isValid(5)) {
            // Drops the stale connection before opening a new one.
            close();
            con = connect();
            try (Statement st = con.createStatement()) {
                // Runs on every new connection; IF NOT EXISTS makes the repeat harmless. A UUID
                // string is 36 characters.
                st.executeUpdate("CREATE TABLE IF NOT EXISTS " + table + " (uuid VARCHAR(36) PRIMARY KEY, buffs TEXT NOT NULL)");
            }
        }
        return con;
    }

    void close() {
        if (con == null) {
            return;
        }
        try {
            con.close();
        } catch (SQLException ignored) {
            // The connection is dropped either way.
        }
        con = null;
    }

    @Override
    public PlayerBuffs loadPlayerBuffs(UUID uuid) {
        // A player without a row gets a fresh empty PlayerBuffs, as in YAMLLoader.
        Validate.notNull(uuid, "uuid can't be null!");
        // The table name is joined in because it can't be a bound parameter; only the UUID is
        // bound.
        try (PreparedStatement st = getConnection().prepareStatement("SELECT buffs FROM " + table + " WHERE uuid = ?")) {
            st.setString(1, uuid.toString());
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    return new PlayerBuffs(uuid);
                }
                YamlConfiguration cfg = new YamlConfiguration();
                // Bad YAML throws InvalidConfigurationException, which becomes the
                // RuntimeException below.
                cfg.loadFromString(rs.getString(1));
                PlayerBuffs playerBuffs = (PlayerBuffs) cfg.get("player");
                return playerBuffs == null ? new PlayerBuffs(uuid) : playerBuffs;
            }
        } catch (SQLException | InvalidConfigurationException e) {
            throw new RuntimeException("Can't load player: " + uuid, e);
        }
    }

    @Override
    public PlayerBuffs loadPlayerBuffs(String nickname) {
        Validate.notNull(nickname, "nickname can't be null!");
        // A name that never joined gives a null UUID, so the overload throws
        // IllegalArgumentException from Validate.
        return loadPlayerBuffs(Cfg.getCfg().getUUID(nickname));
    }

    @Override
    public void savePlayerBuffs(PlayerBuffs playerBuffs) {
        Validate.notNull(playerBuffs, "player buffs can't be null!");
        YamlConfiguration cfg = new YamlConfiguration();
        cfg.set("player", playerBuffs);
        // REPLACE overwrites the whole row whose uuid primary key matches, or inserts one.
        try (PreparedStatement st = getConnection().prepareStatement("REPLACE INTO " + table + " (uuid, buffs) VALUES (?, ?)")) {
            st.setString(1, playerBuffs.getOwner().toString());
            st.setString(2, cfg.saveToString());
            st.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException("Can't save player: " + playerBuffs.getOwner().toString(), e);
        }
    }
}
