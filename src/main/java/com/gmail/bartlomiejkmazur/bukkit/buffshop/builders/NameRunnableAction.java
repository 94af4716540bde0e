/*
 * Pauses the item builder and opens a nested string builder for the name; a second call while
 * paused does nothing.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.builders;

class NameRunnableAction implements ItemChatBuilder.RunnableAction
{
	@Override
	public void run(ItemChatBuilder builder)
	{
		if (builder.isPause())
		{
			return;
		}
		builder.pause();
		new StringChatBuilder(builder.player, false, new NameConsumer(this, builder)).start();
	}
}
