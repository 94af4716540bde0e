/*
 * Resolves server-internal CraftBukkit and Minecraft classes by name once, when this class is
 * initialized, and wraps their constructors, methods and fields in invoker and accessor objects
 * from Reflection. Callers share these static handles instead of repeating the lookups. The one
 * helper, sendPacket, chains three of them: it gets a player's handle, reads that handle's
 * connection field, then sends a packet through that connection.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections;

import static com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections.Reflection.getConstructor;
import static com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections.Reflection.getCraftBukkitClass;
import static com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections.Reflection.getField;
import static com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections.Reflection.getMethod;
import static com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections.Reflection.getMinecraftClass;
import static com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.reflections.Reflection.getTypedMethod;

import net.minecraft.util.com.google.gson.Gson;

import org.bukkit.Achievement;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.inventory.ItemStack;

public final class Reflected {

	/**
	 * Static fields initialize in textual order, so these class constants must stay above the
	 * invokers and accessors that pass them to lookups; if moved below them, those lookups would
	 * receive null. An exception thrown by any lookup here stops the whole class from
	 * initializing.
	 */
	private static final Class<?> CLASS_OBC__CRAFT_ITEM_STACK = getCraftBukkitClass("inventory.CraftItemStack");
	private static final Class<?> CLASS_OBC__CRAFT_STATISTIC = getCraftBukkitClass("CraftStatistic");
	private static final Class<?> CLASS_OBC__CRAFT_PLAYER = getCraftBukkitClass("entity.CraftPlayer");
	public static final Class<?> CLASS_NMS__I_CHAT_BASE_COMPONENT = getMinecraftClass("IChatBaseComponent");
	private static final Class<?> CLASS_NMS__PLAYER_CONNECTION = getMinecraftClass("PlayerConnection");
	private static final Class<?> CLASS_NMS__PACKET_PLAY_OUT_CHAT = getMinecraftClass("PacketPlayOutChat");
	private static final Class<?> CLASS_NMS__NBT_TAG_COMPOUND = getMinecraftClass("NBTTagCompound");
	private static final Class<?> CLASS_NMS__CHAT_SERIALIZER = getMinecraftClass("ChatSerializer");
	private static final Class<?> CLASS_NMS__ENTITY_PLAYER = getMinecraftClass("EntityPlayer");
	private static final Class<?> CLASS_NMS__ACHIEVEMENT = getMinecraftClass("Achievement");
	private static final Class<?> CLASS_NMS__STATISTIC = getMinecraftClass("Statistic");
	private static final Class<?> CLASS_NMS__ITEM_STACK = getMinecraftClass("ItemStack");
	private static final Class<?> CLASS_NMS__PACKET = getMinecraftClass("Packet");

	/**
	 * Resolved with a single IChatBaseComponent parameter, so invoke must be given one chat
	 * component object.
	 */
	public static final ConstructorInvoker NEW__PACKET_PLAY_OUT_CHAT = getConstructor(CLASS_NMS__PACKET_PLAY_OUT_CHAT,
			CLASS_NMS__I_CHAT_BASE_COMPONENT);
	public static final ConstructorInvoker NEW__NBT_TAG_COMPOUND = getConstructor(CLASS_NMS__NBT_TAG_COMPOUND);

	public static final MethodInvoker METHOD__CRAFT_STATISTIC__GET_NMS_MATERIAL_STATISTIC =
			getMethod(CLASS_OBC__CRAFT_STATISTIC, "getMaterialStatistic",
					Statistic.class, Material.class);
	public static final MethodInvoker METHOD__CRAFT_STATISTIC__GET_NMS_ACHIEVEMENT =
			getMethod(CLASS_OBC__CRAFT_STATISTIC, "getNMSAchievement",
					Achievement.class);
	public static final MethodInvoker METHOD__CRAFT_STATISTIC__GET_NMS_STATISTIC =
			getMethod(CLASS_OBC__CRAFT_STATISTIC, "getNMSStatistic",
					Statistic.class);
	public static final MethodInvoker METHOD__PLAYER_CONNECTION__SEND_PACKET =
			getMethod(CLASS_NMS__PLAYER_CONNECTION, "sendPacket",
					CLASS_NMS__PACKET);
	public static final MethodInvoker METHOD__CRAFT_ITEM_STACK__AS_NMS_COPY =
			getMethod(CLASS_OBC__CRAFT_ITEM_STACK, "asNMSCopy",
					ItemStack.class);
	public static final MethodInvoker METHOD__CRAFT_PLAYER__GET_HANDLE =
			getMethod(CLASS_OBC__CRAFT_PLAYER, "getHandle");
	public static final MethodInvoker METHOD__ITEM_STACK__SAVE =
			getMethod(CLASS_NMS__ITEM_STACK, "save",
					CLASS_NMS__NBT_TAG_COMPOUND);
	/**
	 * No method name is passed, so the method is chosen by getTypedMethod from the declaring class
	 * and the IChatBaseComponent return type alone.
	 */
	public static final MethodInvoker METHOD__ITEM_STACK__TO_CHAT_BASE_COMPONENT =
			getTypedMethod(CLASS_NMS__ITEM_STACK, null,
					CLASS_NMS__I_CHAT_BASE_COMPONENT);
	/**
	 * As above, no name is given; the String return type and the trailing 1 are what
	 * getTypedMethod uses to pick the method.
	 */
	public static final MethodInvoker METHOD__I_CHAT_BASE_COMPONENT__TO_STRING =
			getTypedMethod(CLASS_NMS__I_CHAT_BASE_COMPONENT, null, String.class, 1);

	public static final FieldAccessor<?> FIELD__ENTITY_PLAYER__PLAYER_CONNECTION =
			getField(CLASS_NMS__ENTITY_PLAYER, "playerConnection",
					CLASS_NMS__PLAYER_CONNECTION);
	/**
	 * Located by its Gson type and the index 0 rather than by a field name.
	 */
	public static final FieldAccessor<Gson> FIELD__CHAT_SERIALIZER_GSON =
			getField(CLASS_NMS__CHAT_SERIALIZER, Gson.class, 0);
	public static final FieldAccessor<String> FIELD__ACHIEVEMENT__NAME =
			getField(CLASS_NMS__ACHIEVEMENT, "name", String.class);
	public static final FieldAccessor<String> FIELD__STATISTIC__NAME =
			getField(CLASS_NMS__STATISTIC, "name", String.class);

	/**
	 * player must be a CraftPlayer instance, since getHandle was resolved on that class, and
	 * packet must be a Minecraft Packet, the parameter type sendPacket was resolved with. The
	 * handle is the EntityPlayer whose playerConnection field is the object the packet is sent
	 * through.
	 */
	public static void sendPacket(Object player, Object packet) {
		Reflected.METHOD__PLAYER_CONNECTION__SEND_PACKET.invoke(
				Reflected.FIELD__ENTITY_PLAYER__PLAYER_CONNECTION.get(
						Reflected.METHOD__CRAFT_PLAYER__GET_HANDLE.invoke(player)),
				packet);
	}


	/**
	 * Private so this holder of static handles is never instantiated.
	 */
	private Reflected() {
	}
}
