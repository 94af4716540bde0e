/*
 * Grants a named buff directly to an online player, without going through a shop or price. It
 * takes any command sender, not only players, and reports success with the buff and player names.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Buff;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system.UniversalCommandExecutor;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Msg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GiveBuffCmd extends UniversalCommandExecutor {

	public GiveBuffCmd() {
		super(Permissions.GIVEBUFF);
	}

	@Override
	public boolean cmd(final CommandSender sender, final Command cmd, final String label, final String[] args) throws Exception {
		// Expects a player name and then a buff name. The player is resolved first, so when both
		// names are wrong only the missing player is reported, and any extra arguments are
		// ignored.
		if (args.length == 0 || args.length == 1) return Msg.GIVE_BUFF_USAGE.sendMessage(sender);
		final Player player = Bukkit.getPlayer(args[0]);
		if (player == null) return Msg.NO_PLAYER_ONLINE.sendMessageWithPlayer(sender, args[0]);
		final Buff buff = Buffs.getBuff(args[1]);
		if (buff == null) return Msg.NO_BUFF.sendMessageWithName(sender, args[1]);

		// The buff object taken from the Buffs registry is passed to that player's buff set and
		// activated at once.
		Buffs.getPlayerBuffs(player).activateNewBuff(buff);

		return Msg.GIVE_BUFF_SUCCESS.sendMessageWithNameAndPlayer(sender, buff.getName(), player.getName());
	}
}
