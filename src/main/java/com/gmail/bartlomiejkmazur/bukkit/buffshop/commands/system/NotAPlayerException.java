/*
 * Unchecked signal that a command needs a player sender. MyCommandExecutor.onCommand catches it,
 * also when a hook throws it, and sends SENDER_MUST_BE_PLAYER. The no-argument constructor
 * supplies a default message.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system;

public class NotAPlayerException extends RuntimeException {
    public NotAPlayerException(String message) {
        super(message);
    }

    public NotAPlayerException() {
        super("Sender must be a player!");
    }

    public NotAPlayerException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotAPlayerException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public NotAPlayerException(Throwable cause) {
        super(cause);
    }
}
