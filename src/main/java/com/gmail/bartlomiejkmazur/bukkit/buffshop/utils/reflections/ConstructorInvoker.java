package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections;

/**
 * Interface for invoking a constructor.
 */
public interface ConstructorInvoker {
	/**
	 * Invoke a constructor.
	 * @param arguments - the arguments to pass to the constructor.
	 * @return The constructed object.
	 */
	public Object invoke(Object... arguments);
}
