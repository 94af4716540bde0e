/*
 * Runs once per server tick, starting one tick after init: it first clears per-tick state in
 * PlayerBuffs, then checks the buffs of every tracked player.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

public class BuffTask implements Runnable {

	private final static BuffTask task = new BuffTask();

	static void init() {
		Utils.runTaskTimer(task, 1, 1);
	}

	@Override
	public void run() {
		PlayerBuffs.resetPerTick();
		Buffs.checkAll();
	}

}
