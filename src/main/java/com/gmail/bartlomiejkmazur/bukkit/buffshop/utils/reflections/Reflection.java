package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.bukkit.Bukkit;

/**
 * Finds classes of the running server's versioned packages and their members. A member that is
 * not found throws IllegalArgumentException; a failed call throws IllegalStateException.
 */
public final class Reflection {

	/**
	 * Static holder only; it is never instantiated.
	 */
	private Reflection() {
	}

	/**
	 * @param name - the class name after "org.bukkit.craftbukkit.<version>.", e.g. "entity.CraftPlayer".
	 */
	public static Class<?> getCraftBukkitClass(String name) {
		// The version segment is worked out again on every call.
		return getClass("org.bukkit.craftbukkit." + getVersion() + "." + name);
	}

	/**
	 * @param name - the class name after "net.minecraft.server.<version>.", e.g. "EntityPlayer".
	 */
	public static Class<?> getMinecraftClass(String name) {
		return getClass("net.minecraft.server." + getVersion() + "." + name);
	}

	public static ConstructorInvoker getConstructor(Class<?> clazz, Class<?>... params) {
		final Constructor<?> constructor;
		try {
			// Finds only constructors declared in clazz itself, of any visibility, whose parameter
			// types equal params exactly.
			constructor = clazz.getDeclaredConstructor(params);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("Cannot find constructor " + clazz.getName() + Arrays.toString(params), e);
		}
		// Lets a private or protected constructor be called.
		constructor.setAccessible(true);
		return new ConstructorInvoker() {
			@Override
			public Object invoke(Object... arguments) {
				try {
					return constructor.newInstance(arguments);
				} catch (Exception e) {
					// Wraps every failure. An exception thrown by the constructor itself ends up
					// as the cause of the cause.
					throw new IllegalStateException("Cannot invoke constructor " + constructor, e);
				}
			}
		};
	}

	/**
	 * The method of that name taking exactly these parameter types, in the class or a superclass.
	 */
	public static MethodInvoker getMethod(Class<?> clazz, String name, Class<?>... params) {
		return findMethod(clazz, name, null, params, 0);
	}

	/**
	 * The method returning that type and taking exactly these parameter types; a null name matches any.
	 */
	public static MethodInvoker getTypedMethod(Class<?> clazz, String name, Class<?> returnType, Class<?>... params) {
		return findMethod(clazz, name, returnType, params, 0);
	}

	/**
	 * The index-th method (from 0) returning that type, with any parameters; a null name matches any.
	 */
	public static MethodInvoker getTypedMethod(Class<?> clazz, String name, Class<?> returnType, int index) {
		return findMethod(clazz, name, returnType, null, index);
	}

	/**
	 * The field of that name whose type is fieldType or a subtype, in the class or a superclass.
	 */
	public static <T> FieldAccessor<T> getField(Class<?> target, String name, Class<T> fieldType) {
		return findField(target, name, fieldType, 0);
	}

	/**
	 * The index-th field (from 0) whose type is fieldType or a subtype.
	 */
	public static <T> FieldAccessor<T> getField(Class<?> target, Class<T> fieldType, int index) {
		return findField(target, null, fieldType, index);
	}

	/**
	 * The last segment of the server's package, e.g. "v1_7_R4".
	 */
	private static String getVersion() {
		String name = Bukkit.getServer().getClass().getPackage().getName();
		// Takes everything after the last dot, so "org.bukkit.craftbukkit.v1_7_R4" gives
		// "v1_7_R4"; a name without a dot is returned whole.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private static Class<?> getClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Cannot find class " + name, e);
		}
	}

	/**
	 * Null name, returnType or params match anything; declared members are searched class by class
	 * up the hierarchy.
	 */
	private static MethodInvoker findMethod(Class<?> clazz, String name, Class<?> returnType, Class<?>[] params, int index) {
		// Matches are counted across the class and then its superclasses. getDeclaredMethods has
		// no set order, so an index is only as stable as that order.
		int found = 0;
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (final Method method : c.getDeclaredMethods()) {
				// The return type must equal returnType exactly, and a subtype does not match.
				// found++ runs only when the other tests pass, so it counts matches only and index
				// 0 takes the first match.
				if ((name == null || method.getName().equals(name))
						&& (returnType == null || method.getReturnType().equals(returnType))
						&& (params == null || Arrays.equals(method.getParameterTypes(), params))
						&& found++ == index) {
					method.setAccessible(true);
					return new MethodInvoker() {
						@Override
						public Object invoke(Object target, Object... args) {
							try {
								// For a static method the target is ignored and may be null.
								return method.invoke(target, args);
							} catch (Exception e) {
								throw new IllegalStateException("Cannot invoke method " + method, e);
							}
						}
					};
				}
			}
		}
		throw new IllegalArgumentException("Cannot find method " + name + " returning " + returnType + " with "
				+ (params == null ? "any parameters" : Arrays.toString(params)) + " (index " + index + ") in " + clazz);
	}

	private static <T> FieldAccessor<T> findField(Class<?> clazz, String name, final Class<T> fieldType, int index) {
		int found = 0;
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (final Field field : c.getDeclaredFields()) {
				// The field's type must be fieldType or a subtype of it; as with methods, the
				// index counts only matching fields.
				if ((name == null || field.getName().equals(name))
						&& fieldType.isAssignableFrom(field.getType())
						&& found++ == index) {
					field.setAccessible(true);
					return new FieldAccessor<T>() {
						@Override
						public T get(Object target) {
							try {
								return fieldType.cast(field.get(target));
							} catch (IllegalAccessException e) {
								// Only access failures are wrapped; a target of the wrong class
								// throws IllegalArgumentException from Field.get.
								throw new IllegalStateException("Cannot read field " + field, e);
							}
						}
					};
				}
			}
		}
		throw new IllegalArgumentException("Cannot find field " + name + " of type " + fieldType + " (index " + index
				+ ") in " + clazz);
	}
}
