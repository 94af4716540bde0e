/*
 * Receives the nested name builder when it ends and resumes the item builder. Any ending but
 * CANCEL stores the joined text as the item name and advances; CANCEL re-prompts and opens a fresh
 * name builder.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.builders;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Consumer;

class NameConsumer implements Consumer<ChatBuilder<String>>
{
	final NameRunnableAction nameAction;
	private final ItemChatBuilder builder;

	NameConsumer(NameRunnableAction nameAction, ItemChatBuilder builder)
	{
		this.nameAction = nameAction;
		this.builder = builder;
	}

	@Override
	public void accept(ChatBuilder<String> nameBuilder)
	{
		builder.unpause();
		if (nameBuilder.getLastAction() != ChatBuilder.Action.CANCEL)
		{
			builder.itemBuilder.name(nameBuilder.getResult());
			builder.nextStep();
		}
		else
		{
			builder.player.sendMessage("[Builder] Podałeś złe dane, spr jeszcze raz.");
			builder.info();
			nameAction.run(builder);
		}
	}
}
