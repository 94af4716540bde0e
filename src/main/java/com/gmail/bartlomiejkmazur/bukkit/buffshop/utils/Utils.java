package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.ActiveBuff;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.scheduler.BukkitTask;

/**
 * Static helpers: colours, messages, the scheduler, numbers, time strings and buff metadata.
 */
public final class Utils {

	/**
	 * Time string units, longest first, and their lengths in milliseconds.
	 */
	private static final String UNITS = "dhms";
	/**
	 * In the same order as UNITS, so a unit's index in UNITS picks its length here.
	 */
	private static final long[] UNIT_MILLIS = {24 * 60 * 60 * 1000L, 60 * 60 * 1000L, 60 * 1000L, 1000L};

	/**
	 * A time string is one or more numbers each followed by a unit, e.g. "1d2h", "90s", "1m5s".
	 */
	private static final Pattern TIME = Pattern.compile("\\s*(\\d+\\s*[dhms]\\s*)+", Pattern.CASE_INSENSITIVE);
	/**
	 * Used only after TIME has matched the whole text.
	 */
	private static final Pattern TIME_PART = Pattern.compile("(\\d+)\\s*([dhms])", Pattern.CASE_INSENSITIVE);

	private Utils() {
	}

	public static String fixColors(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	public static boolean sendMessage(CommandSender sender, String message) {
		sender.sendMessage(fixColors(message));
		return true;
	}

	public static BukkitTask runTask(Runnable task) {
		return Bukkit.getScheduler().runTask(BuffShop.getInstance(), task);
	}

	public static BukkitTask runTaskLater(Runnable task, long delay) {
		return Bukkit.getScheduler().runTaskLater(BuffShop.getInstance(), task, delay);
	}

	public static BukkitTask runTaskTimer(Runnable task, long delay, long period) {
		return Bukkit.getScheduler().runTaskTimer(BuffShop.getInstance(), task, delay, period);
	}

	public static BukkitTask runTaskAsynchronously(Runnable task) {
		return Bukkit.getScheduler().runTaskAsynchronously(BuffShop.getInstance(), task);
	}

	/**
	 * @return the number, or null when the text is not one
	 */
	public static Integer parseInt(String text) {
		try {
			// The text is trimmed first. Null throws NullPointerException, which is not caught.
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Units may come in any order and case; a repeated unit adds up.
	 *
	 * @return the time in milliseconds
	 * @throws IllegalArgumentException if the text is not a time string
	 */
	public static long getTime(CharSequence time) {
		// The whole text must match, so "", "5" or "1x" throw instead of parsing part of the text.
		if (!TIME.matcher(time).matches())
			throw new IllegalArgumentException("Bad time: \"" + time + "\", expected e.g. \"1d2h3m4s\"");
		long millis = 0;
		Matcher part = TIME_PART.matcher(time);
		while (part.find())
			millis += Long.parseLong(part.group(1)) * UNIT_MILLIS[UNITS.indexOf(Character.toLowerCase(part.group(2).charAt(0)))];
		return millis;
	}

	/**
	 * @return the time in ticks, 50 ms each
	 */
	public static int getTick(CharSequence time) {
		// A remainder under 50 ms is dropped: 65000 ms gives 1300 ticks.
		return (int) (getTime(time) / 50);
	}

	/**
	 * @return now plus the time, in epoch milliseconds
	 */
	public static long parseDateDiff(CharSequence time) {
		return parseDateDiff(System.currentTimeMillis(), time);
	}

	/**
	 * @return start plus the time, in epoch milliseconds
	 */
	public static long parseDateDiff(long start, CharSequence time) {
		return start + getTime(time);
	}

	/**
	 * @return the time n times over as a time string, e.g. "1m5s" twice gives "2m10s"
	 */
	public static String multipleTime(CharSequence time, int n) {
		// "1m5s" × 2 is 130000 ms, written as "2m10s".
		long millis = getTime(time) * n;
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < UNIT_MILLIS.length; i++) {
			// Units with nothing left are skipped: 3600000 ms gives "1h", not "1h0m0s".
			if (millis >= UNIT_MILLIS[i]) {
				result.append(millis / UNIT_MILLIS[i]).append(UNITS.charAt(i));
				millis %= UNIT_MILLIS[i];
			}
		}
		// A zero or negative total gives "0s".
		return result.length() == 0 ? "0s" : result.toString();
	}

	/**
	 * Adds the buff's name to the set of active buff names in the player's metadata.
	 */
	public static void addMetadataBuffKey(Player player, ActiveBuff buff) {
		// This may be the set already stored, which is changed here and stored again.
		Set<String> names = getMetadataBuffKeys(player);
		names.add(buff.getBuffName());
		// Replaces this plug-in's earlier value for the key.
		player.setMetadata(BuffShop.STATUS_METADATA_KEY, new FixedMetadataValue(BuffShop.getInstance(), names));
	}

	/**
	 * Removes the buff's name from the player's metadata; the key goes when no name is left.
	 */
	public static void removeMetadataBuffKey(Player player, ActiveBuff buff) {
		Set<String> names = getMetadataBuffKeys(player);
		names.remove(buff.getBuffName());
		if (names.isEmpty())
			player.removeMetadata(BuffShop.STATUS_METADATA_KEY, BuffShop.getInstance());
		else
			player.setMetadata(BuffShop.STATUS_METADATA_KEY, new FixedMetadataValue(BuffShop.getInstance(), names));
	}

	/**
	 * The set this plug-in keeps in the player's metadata, or a new empty one.
	 */
	@SuppressWarnings("unchecked")
	private static Set<String> getMetadataBuffKeys(Player player) {
		for (MetadataValue value : player.getMetadata(BuffShop.STATUS_METADATA_KEY))
			if (value.getOwningPlugin() == BuffShop.getInstance())
				return (Set<String>) value.value();
		// A new set is not stored until the caller sets it.
		return new HashSet<String>();
	}
}
