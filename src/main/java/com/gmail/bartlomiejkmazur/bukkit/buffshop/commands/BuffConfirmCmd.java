/*
 * Handles a player's reply to a pending buff gift: it reads a yes/no word and a player name, finds
 * the gift stored for that pair of players, and accepts or refuses it.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.commands;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.commands.system.PlayerCommandExecutor;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Msg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.SpecialArgs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button.BuffButton;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class BuffConfirmCmd extends PlayerCommandExecutor {

	@Override
	public boolean playerCmd(final Player sender, final Command cmd, final String label, final String[] args) throws Exception {
		// Both the confirm word and a player name are required, and any arguments after the second
		// are ignored; a confirm word that isSpecialArgs.isConfirm cannot read gives null and also
		// leads to the usage message.
		if (args.length == 0 || args.length == 1) return Msg.BUFF_CONFIRM_USAGE.sendMessage(sender);
		final Boolean confirm = SpecialArgs.isConfirm(args[0]);
		if (confirm == null) return Msg.BUFF_CONFIRM_USAGE.sendMessage(sender);
		final Player target = Bukkit.getPlayer(args[1]);
		if (target == null) return Msg.NO_PLAYER_ONLINE.sendMessageWithPlayer(sender, args[1]);

		// The gift is looked up with the named player's UUID first and the sender's second.
		// Accepting passes the sender to the gift, while refusing takes no player.
		final BuffButton gift = BuffButton.getGift(target.getUniqueId(), sender.getUniqueId());
		if (gift == null) return Msg.MO_GIFT.sendMessageWithPlayer(sender, target.getName());

		if (confirm) gift.accept(sender);
		else gift.refuse();
		return true;
	}

}
