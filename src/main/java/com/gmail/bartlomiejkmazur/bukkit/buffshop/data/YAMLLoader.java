/*
 * Stores each player's PlayerBuffs in its own YAML file, named by the owner UUID, in a players
 * folder under the plugin data folder. The object is kept under the key "player". Loading never
 * returns null: a missing file or missing key yields a new PlayerBuffs for that UUID. Loading by
 * nickname resolves the UUID through Cfg and then follows the UUID path. Saving replaces the whole
 * file with a fresh configuration.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;

import java.io.File;
import java.util.UUID;

import org.apache.commons.lang.Validate;
import org.bukkit.configuration.file.YamlConfiguration;

public class YAMLLoader implements Loader {
    private final File playerFolder = new File(BuffShop.getInstance().getDataFolder(), "players");

    public YAMLLoader() {
        if (!playerFolder.exists()) {
            playerFolder.mkdirs();
        }
    }

    @Override
    public PlayerBuffs loadPlayerBuffs(UUID uuid) {
        Validate.notNull(uuid, "uuid can't be null!");
        File file = new File(playerFolder, uuid.toString() + ".yml");
        if (!file.exists()) {
            return new PlayerBuffs(uuid);
        }
        // A value under "player" that is not a PlayerBuffs fails this cast with a
        // ClassCastException, which is not caught here.
        PlayerBuffs playerBuffs = (PlayerBuffs) YamlConfiguration.loadConfiguration(file).get("player");
        if (playerBuffs == null) {
            return new PlayerBuffs(uuid);
        }
        return playerBuffs;
    }

    @Override
    public PlayerBuffs loadPlayerBuffs(String nickname) {
        Validate.notNull(nickname, "nickname can't be null!");
        return loadPlayerBuffs(Cfg.getCfg().getUUID(nickname));
    }

    @Override
    public void savePlayerBuffs(PlayerBuffs playerBuffs) {
        Validate.notNull(playerBuffs, "player buffs can't be null!");
        final File file = new File(playerFolder, playerBuffs.getOwner().toString() + ".yml");
        try {
            if (!file.exists()) {
                file.getAbsoluteFile().getParentFile().mkdirs();
                file.createNewFile();
            }
            YamlConfiguration cfg = new YamlConfiguration();
            cfg.set("player", playerBuffs);
            cfg.save(file);
        } catch (Exception e) {
            throw new RuntimeException("Can't save player: " + playerBuffs.getOwner().toString(), e);
        }
    }

    @Override
    public String toString() {
        return "YAMLLoader{" +
                "playerFolder=" + playerFolder +
                '}';
    }
}
