package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system;

/**
 * Unchecked, so a permission check can throw it from anywhere; onCommand turns it into the
 * no-permissions message.
 */
public class NoPermissionException extends RuntimeException {
    public NoPermissionException() {
        // The message is fixed; callers can't give their own.
        super("No permissions!");
    }
}
