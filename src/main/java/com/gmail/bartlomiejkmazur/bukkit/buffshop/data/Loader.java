/*
 * Contract for storage backends that load a player's PlayerBuffs by UUID or nickname and save them
 * back.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;

import java.util.UUID;

public interface Loader {

    PlayerBuffs loadPlayerBuffs(UUID uuid);

    PlayerBuffs loadPlayerBuffs(String nickname);

    public void savePlayerBuffs(PlayerBuffs buffs);

}
