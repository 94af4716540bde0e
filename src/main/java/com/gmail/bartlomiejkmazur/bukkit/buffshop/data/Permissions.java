/*
 * Permission nodes for the commands, each derived from the constant name. checkPermissions throws
 * NoPermissionException when the node is missing, and MyCommandExecutor.onCommand turns that into
 * the NO_PERMISSIONS message. hasPermissions runs the same test but returns a boolean.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system.NoPermissionException;

import org.bukkit.permissions.Permissible;

public enum Permissions {
    RELOAD,
    GIVEBUFF,
    OPENSHOP,
    OPENSHOP_ANY,
    BUYBUFF,
    BUYBUFF_GIFT,;

    private static final String PREFIX = "pluginauthor.buffshop.";

    public void checkPermissions(Permissible permissible) {
        if (!permissible.hasPermission(toString())) {
            throw new NoPermissionException();
        }
    }

    public boolean hasPermissions(Permissible permissible) {
        return permissible.hasPermission(toString());
    }


    public static void checkPermissions(Permissions perm, Permissible permissible) {
        perm.checkPermissions(permissible);
    }

    public static boolean hasPermissions(Permissions perm, Permissible permissible) {
        return perm.hasPermissions(permissible);
    }

    /**
     * Lowercases the name and turns underscores into dots: OPENSHOP_ANY becomes
     * "pluginauthor.buffshop.openshop.any".
     */
    @Override
    public String toString() {
        return PREFIX + name().toLowerCase().replace("_", ".");
    }
}
