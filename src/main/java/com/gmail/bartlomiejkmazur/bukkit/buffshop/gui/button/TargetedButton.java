/*
 * Contract for buttons aimed at another player, set by UUID and read back either as that UUID or
 * as the online Player.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface TargetedButton {
    void setTarget(UUID target);

    UUID getTargetUUID();

    Player getTarget();
}
