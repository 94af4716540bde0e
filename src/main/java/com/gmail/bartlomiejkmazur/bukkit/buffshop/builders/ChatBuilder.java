package com.gmail.bartlomiejkmazur.bukkit.buffshop.builders;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Consumer;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Klasa buildera wykorzystującego chat jako metode podawania argumentów budowanego obiektu
 *
 * @param <T> typ obiektu budowanego
 *
 */
@Deprecated
public abstract class ChatBuilder<T> implements Listener
{
	protected final Player player;

	/**
	 * Identity for equals and hashCode, so each builder instance is distinct even for the same
	 * player.
	 */
	private final UUID uuid = UUID.randomUUID();

	private final boolean startMsg;
	private final Consumer<ChatBuilder<T>> onEnd;

	private boolean pause;
	private Action lastAction = Action.NONE;

	/**
	 * Konstruktor
	 *
	 * @param player  gracz tworzący obiekt
	 * @param startMsg czy ma zostać wysłana wiadomość rozpoczynająca budowanie
	 * @param onEnd    akcja kończąca proces budowania
	 */
	protected ChatBuilder(Player player, boolean startMsg, Consumer<ChatBuilder<T>> onEnd)
	{
		this.player = player;
		this.startMsg = startMsg;
		this.onEnd = onEnd;
	}

	/**
	 * Rozpoczyna proces budowania
	 */
	public void start()
	{
		// Registering here rather than in the constructor means a builder receives chat only after
		// start() is called.
		Bukkit.getPluginManager().registerEvents(this, BuffShop.getInstance());
		onStart();
		if (startMsg)
		{
			player.sendMessage("[Builder] Aby napisać coś na czacie rozpocznij swoją wiadomość od: " + Cfg.getCfg().getBuilderEscape());
			player.sendMessage("[Builder] Aby przejść do następnego kroku wpisz: NEXT");
			player.sendMessage("[Builder] Aby przejść do poprzedniego kroku wpisz: BACK");
			player.sendMessage("[Builder] Aby zresetować zmiany: RESET");
			player.sendMessage("[Builder] Aby zakończyć edycję wpisz: EXIT");
			player.sendMessage("[Builder] Aby anulować wpisz: CANCEL");
			player.sendMessage("[Builder] Wpisz teraz NEXT aby rozpocząć edycję.");
		}
	}

	/**
	 * Method wywoływany przy rozpoczęciu budowania
	 */
	public abstract void onStart();

	/**
	 * Kończy proces budowania
	 */
	public final void stop()
	{
		// Unregistering before onEnd runs means the callback can start a new builder without this
		// one still catching chat.
		HandlerList.unregisterAll(this);
		if (onEnd != null)
		{
			onEnd.accept(this);
		}
	}

	/**
	 * Przechodzi do następnego kroku
	 */
	public abstract void nextStep();

	/**
	 * Przechodzi do poprzedniego kroku
	 */
	public abstract void previousStep();

	/**
	 * Zapisuje wyniki
	 */
	public abstract void save();

	/**
	 * Resetuje zmiany
	 */
	public abstract void reset();

	/**
	 * Pokazuje aktualny efekt zmian
	 */
	public abstract void show();

	/**
	 * Parsuje wiadomość z czatu
	 *
	 * @param msg wiadomość
	 */
	public abstract void parse(String msg);

	/**
	 * Zwraca obiekt wynikowy
	 *
	 * @return obiekt wynikowy
	 */
	public abstract T getResult();

	/**
	 * Kończy budowanie gdy gracz opuści serwer
	 *
	 * @param event zdarzenie wyjścia gracza
	 */
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	public void onQuit(PlayerQuitEvent event)
	{
		// Every active builder sees every quit, so only the owner's quit ends this one.
		if (!event.getPlayer().equals(player))
		{
			return;
		}
		stop();
	}

	/**
	 * Zwraca ostatnio wykonaną akcję
	 *
	 * @return ostatnio wykonana akcja
	 */
	public Action getLastAction()
	{
		return lastAction;
	}

	/**
	 * Zwraca czy budowanie jest zatrzymane
	 *
	 * @return czy budowanie zatrzymane
	 */
	public boolean isPause()
	{
		return pause;
	}

	/**
	 * Ustawia stan zatrzymania budowania
	 *
	 * @param pause czyBudowanieZatrzymane
	 */
	public void setPause(boolean pause)
	{
		this.pause = pause;
	}

	/**
	 * Zatrzymuje budowanie
	 */
	public void pause()
	{
		pause = true;
	}

	/**
	 * Wznawia budowanie
	 */
	public void unpause()
	{
		pause = false;
	}

	/**
	 * Listener reagujący na wiadomość gracza
	 *
	 * @param event zdarzenie czatu
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onChat(AsyncPlayerChatEvent event)
	{
		// While paused, a nested builder for the same player handles the chat and this one stays
		// silent.
		if (pause || !event.getPlayer().equals(player))
		{
			return;
		}
		String msg = event.getMessage();
		// A message starting with the escape prefix goes to public chat with the prefix stripped,
		// so it is never read as a command.
		if (msg.startsWith(Cfg.getCfg().getBuilderEscape()))
		{
			event.setMessage(msg.substring(Cfg.getCfg().getBuilderEscape().length(), msg.length()));
			return;
		}
		// Commands and builder input are cancelled so other players never see them.
		event.setCancelled(true);

		// Recorded before dispatch so the onEnd callback can tell CANCEL from EXIT or NEXT.
		lastAction = Action.getAction(msg);
		final Action action = lastAction;

		// The chat event comes on its own thread; the steps change inventories and listeners, so
		// they run on the main thread.
		Utils.runTask(new Runnable()
		{
			@Override
			public void run()
			{
				switch (action)
				{
					case NEXT:
						nextStep();
						break;
					case BACK:
						previousStep();
						break;
					case SHOW:
						show();
						break;
					case RESET:
						reset();
						break;
					case EXIT:
						save();
						// EXIT zapisuje i kończy tak jak CANCEL
					case CANCEL:
						stop();
						break;
					default:
						parse(msg);
						break;
				}
			}
		});
	}

	@Override
	public int hashCode()
	{
		return uuid.hashCode();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof ChatBuilder))
		{
			return false;
		}

		ChatBuilder<?> that = (ChatBuilder<?>) o;

		return uuid.equals(that.uuid);
	}

	@Override
	public String toString()
	{
		return "Builder{" +
				"player=" + player +
				", pause=" + pause +
				", lastAction=" + lastAction +
				'}';
	}

	/**
	 * Enum z dostępnymi akcjami
	 */
	protected enum Action
	{
		NONE, NEXT, BACK, SHOW, RESET, EXIT, CANCEL, PARSE;

		static Action getAction(String msg)
		{
			// Matching is exact and case-sensitive; "next" or " NEXT" becomes PARSE and goes to
			// parse().
			switch (msg)
			{
				case "NEXT":
					return NEXT;
				case "BACK":
					return BACK;
				case "SHOW":
					return SHOW;
				case "RESET":
					return RESET;
				case "EXIT":
					return EXIT;
				case "CANCEL":
					return CANCEL;
				default:
					return PARSE;
			}
		}
	}
}
