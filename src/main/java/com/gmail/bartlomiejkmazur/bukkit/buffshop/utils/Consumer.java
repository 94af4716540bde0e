package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils;

/**
 * An action taking one value.
 */
public interface Consumer<T> {
	/**
	 * Takes no checked exceptions, so accept can throw only unchecked ones.
	 */
	public void accept(T t);
}
