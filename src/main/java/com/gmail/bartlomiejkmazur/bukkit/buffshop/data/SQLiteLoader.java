package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;

import java.util.UUID;

/**
 * No storage: loads return null and saves do nothing.
 */
public class SQLiteLoader implements Loader {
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
