package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections;

/**
 * Interface for reading a field.
 */
public interface FieldAccessor<T> {
	/**
	 * Read the field.
	 * @param target - the object holding the field, or NULL for a static field.
	 * @return The field's value.
	 */
	public T get(Object target);
}
