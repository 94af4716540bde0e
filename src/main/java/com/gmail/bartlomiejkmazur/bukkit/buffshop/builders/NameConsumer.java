package com.gmail.bartlomiejkmazur.bukkit.buffshop.builders;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Consumer;

class NameConsumer implements Consumer<ChatBuilder<String>>
{
	final NameRunnableAction outer;
	private final ItemChatBuilder builder;

	NameConsumer(NameRunnableAction outer, ItemChatBuilder builder)
	{
		this.outer = outer;
		this.builder = builder;
	}

	@Override
	public void accept(ChatBuilder<String> arg)
	{
		// Unpausing before nextStep() lets the parent react to chat again once the name step is
		// over.
		builder.unpause();
		// Every end that is not CANCEL counts as success, including NEXT, EXIT and the player
		// quitting.
		if (arg.getLastAction() != ChatBuilder.Action.CANCEL)
		{
			builder.itemBuilder.name(arg.getResult());
			builder.nextStep();
		}
		else
		{
			builder.player.sendMessage("[Builder] Podałeś złe dane, spr jeszcze raz.");
			builder.info();
			// Starts a new name builder so the player can try the name step again.
			outer.run(builder);
		}
	}
}
