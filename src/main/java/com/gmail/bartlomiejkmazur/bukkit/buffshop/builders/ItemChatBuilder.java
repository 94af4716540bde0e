/*
 * Guides a player through creating an item over chat, one state at a time: material, durability,
 * amount, then a name typed into a nested string builder. Each NEXT or accepted value moves the
 * state forward, prints that state's prompt and runs its attached action. EXIT and SHOW put the
 * built item into the player's inventory.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.builders;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Consumer;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.ItemBuilder;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.item.ItemUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@Deprecated
public class ItemChatBuilder extends ChatBuilder<ItemStack>
{
	/**
	 * Package-visible so NameConsumer can store the finished name in it.
	 */
	final ItemBuilder itemBuilder;
	private BuilderState state = BuilderState.START;

	public ItemChatBuilder(Player player, ItemStack itemStack, boolean startMsg, Consumer<ChatBuilder<ItemStack>> onEnd)
	{
		super(player, startMsg, onEnd);
		itemBuilder = ItemBuilder.newItem(itemStack);
	}

	public ItemChatBuilder(Player player, boolean startMsg, Consumer<ChatBuilder<ItemStack>> onEnd)
	{
		super(player, startMsg, onEnd);
		itemBuilder = new ItemBuilder();
	}

	/**
	 * START has no prompt and advances at once. BACK from SET_MATERIAL lands on START, whose info
	 * calls nextStep and returns to SET_MATERIAL with its prompt shown again.
	 */
	final void info()
	{
		switch (state)
		{
			case START:
				nextStep();
				break;
			case SET_MATERIAL:
				player.sendMessage("[Builder] Podaj nazwę lub ID materiału: ");
				break;
			case DAMAGE:
				player.sendMessage("[Builder] Podaj wytzymałość/typ (to co w ID jest po dwukropku): ");
				break;
			case AMOUNT:
				player.sendMessage("[Builder] Podaj ilość: ");
				break;
			case NAME:
				player.sendMessage("[Builder] Podaj nazwę: ");
				break;
			case END:
				player.sendMessage("[Builder] Zakończyłeś tworzenie itemku, wpisz EXIT by zakończyć lub BACK by się cofnąć.");
				break;
		}
	}

	/**
	 * On a value that cannot be read, such as a material name getMaterial returns null for, it
	 * warns and repeats the prompt without changing state.
	 */
	@Override
	public void parse(String msg)
	{
		boolean good = false;
		switch (state)
		{
			case SET_MATERIAL:
			{
				Material mat = ItemUtils.getMaterial(msg);
				if (mat != null)
				{
					good = true;
					itemBuilder.material(mat);
				}
				break;
			}
			case DAMAGE:
			{
				Integer dmg = Utils.parseInt(msg);
				if (dmg != null)
				{
					good = true;
					itemBuilder.durability(dmg);
				}
				break;
			}
			case AMOUNT:
			{
				Integer amount = Utils.parseInt(msg);
				if (amount != null)
				{
					good = true;
					itemBuilder.amount(amount);
				}
				break;
			}
			// In NAME this builder is paused and the nested string builder takes the chat instead.
			case NAME:
				return;
			case END:
				player.sendMessage("[Builder] Nie ma już innych możliwości, wpisz EXIT by zakończyć lub BACK by się cofnąć.");
				return;
		}
		if (good)
		{
			nextStep();
		}
		else
		{
			player.sendMessage("[Builder] Podałeś złe dane, spr jeszcze raz.");
			info();
		}
	}

	@Override
	public void onStart()
	{
		player.sendMessage("[Builder] Witaj w narzędziu do tworzenia itemków.");
	}

	@Override
	public void nextStep()
	{
		// Guards next(), which has no bound. At END, ordinal 6 of 7 states, 6 > 6 is false, so the
		// state stays and its message repeats.
		if (BuilderState.size() - 1 > state.ordinal())
		{
			state = state.next();
		}
		info();
		// Runs after the prompt, so entering NAME pauses this builder and starts the nested name
		// builder.
		state.run(this);
	}

	@Override
	public void previousStep()
	{
		if (state.ordinal() > 0)
		{
			state = state.previous();
		}
		info();
		// As in nextStep, so going back to NAME starts its nested builder again.
		state.run(this);
	}

	@Override
	public void save()
	{
		// Called on EXIT just before stop, so the finished item reaches the inventory.
		player.getInventory().addItem(getResult());
	}

	@Override
	public void reset()
	{
		itemBuilder.reset();
	}

	@Override
	public void show()
	{
		player.getInventory().addItem(getResult());
		player.sendMessage("[Builder] Dodano aktualny item do EQ.");
	}

	@Override
	public ItemStack getResult()
	{
		System.out.println(itemBuilder.build());
		return itemBuilder.build();
	}

	@Override
	public String toString()
	{
		return "ItemChatBuilder{" +
				"itemBuilder=" + itemBuilder +
				"} " + super.toString();
	}

	/**
	 * Only NAME carries an action, run each time nextStep or previousStep enters that state.
	 */
	enum BuilderState
	{
		START, SET_MATERIAL, DAMAGE, AMOUNT, NAME(new NameRunnableAction()), LORE, END;
		private final RunnableAction action;

		BuilderState()
		{
			action = null;
		}

		BuilderState(RunnableAction action)
		{
			this.action = action;
		}

		private void run(ItemChatBuilder builder)
		{
			if (action != null)
			{
				action.run(builder);
			}
		}

		private BuilderState next()
		{
			return values()[ordinal() + 1];
		}

		private BuilderState previous()
		{
			return values()[ordinal() - 1];
		}

		private static int size()
		{
			return values().length;
		}
	}

	interface RunnableAction
	{
		void run(ItemChatBuilder builder);
	}
}
