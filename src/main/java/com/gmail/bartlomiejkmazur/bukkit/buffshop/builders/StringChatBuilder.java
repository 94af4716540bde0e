/*
 * Collects free chat text as a list of fragments that the result joins with single spaces, for
 * example "Red" then "Sword" gives "Red Sword". NEXT ends the builder, BACK removes the last
 * fragment and RESET clears them all.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.builders;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Consumer;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.entity.Player;

@Deprecated
public class StringChatBuilder extends ChatBuilder<String>
{
	private final List<String> stringParts = new ArrayList<>(5);

	public StringChatBuilder(Player player, boolean startMsg, Consumer<ChatBuilder<String>> onEnd)
	{
		super(player, startMsg, onEnd);
	}

	public StringChatBuilder(Player player, boolean startMsg, Consumer<ChatBuilder<String>> onEnd, String startString)
	{
		super(player, startMsg, onEnd);
		// Runs after field initialisers, so stringParts already exists; the starting text becomes
		// the first fragment.
		parse(startString);
	}

	@Override
	public void parse(String msg)
	{
		stringParts.add(msg);
	}

	@Override
	public void onStart()
	{
		player.sendMessage("[Builder] Wpisuj kolejne części tekstu, wpisz SHOW by pokazać aktualny tekst, BACK by usunąć poprzednio dodany fragment i NEXT lub EXIT by zakończyć.");
	}

	@Override
	public void nextStep()
	{
		// Finishes on NEXT, as EXIT does, by handing this builder to the onEnd consumer, which
		// reads getResult.
		stop();
	}

	@Override
	public void previousStep()
	{
		String removed;
		if (!stringParts.isEmpty())
		{
			removed = "Usunięto fragment tekstu: " + stringParts.remove(stringParts.size() - 1);
		}
		else
		{
			removed = "teskt jest aktualnie pusty, jeśli chcesz anulować tworzenie tekstu wpisz CANCEL";
		}
		player.sendMessage("[Builder] " + removed);
	}

	@Override
	public void save()
	{
		//do nothing
	}

	@Override
	public void reset()
	{
		stringParts.clear();
	}

	@Override
	public void show()
	{
		player.sendMessage("[Builder] Aktualny tekst: " + Utils.fixColors(getResult()));
	}

	@Override
	public String getResult()
	{
		// An empty list joins to an empty string.
		return StringUtils.join(stringParts, ' ');
	}

	@Override
	public String toString()
	{
		return "StringChatBuilder{" +
				"builder=" + stringParts +
				"} " + super.toString();
	}
}
