package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils;

/**
 * Lengths of time in server ticks, 20 ticks a second.
 */
public enum Time {
	MINUTE(60 * 20);

	private final int tick;

	private Time(int tick) {
		this.tick = tick;
	}

	public int getTick() {
		return this.tick;
	}

	public int getTick(int n) {
		// For example, getTick(10) on MINUTE is 12000.
		return this.tick * n;
	}
}
