package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;

import java.sql.Connection;
import java.util.UUID;

/**
 * All methods are empty: loads return null and saves do nothing.
 */
public class MySQLLoader implements Loader {
    private static final String DRIVER = "com.mysql.jdbc.Driver";

    private static final Connection con = null;

    /**
     * The connection parameters are not stored.
     */
    public MySQLLoader(String host, String db, String user, String pass, int port,
                       String prefix) {
    }


    @Override
    public PlayerBuffs loadPlayerBuffs(UUID uuid) {
        return null;
    }

    @Override
    public PlayerBuffs loadPlayerBuffs(String nickname) {
        return null;
    }

    @Override
    public void savePlayerBuffs(PlayerBuffs buffs) {
    }
}
