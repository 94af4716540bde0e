package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections;

/**
 * Interface for invoking a method.
 */
public interface MethodInvoker {
	/**
	 * Invoke a method.
	 *
	 * @param target  - the target object.
	 * @param args    - the arguments to pass to the method.
	 * @return The return value, or NULL if is void.
	 */
	public Object invoke(Object target, Object... args);
}
