package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Keeps the players in the table players of the file players.db in the data folder.
 */
public class SQLiteLoader extends SQLLoader {
    private final File file = new File(BuffShop.getInstance().getDataFolder(), "players.db");

    public SQLiteLoader() {
        super("players");
    }

    @Override
    protected Connection connect() throws SQLException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        return DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
    }
}
