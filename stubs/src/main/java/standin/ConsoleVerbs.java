// Stand-in for the Bukkit API (stubs/): the console verbs that play the players' part (join, click, drink, ...).
package standin;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

final class ConsoleVerbs {
    private final StandInServer server;

    ConsoleVerbs(StandInServer server) {
        this.server = server;
    }

    /** A console line with a wrong form; printed as "[server] message". */
    static final class Usage extends RuntimeException {
        Usage(String message) {
            super(message);
        }
    }

    /** Runs one trimmed, non-empty line on the main thread ("wait" and "stop" are the server's). */
    void run(String line) {
        String[] w = line.split("\\s+");
        switch (w[0].toLowerCase()) {
            case "join":
                join(args(w, 2, "join <player>")[1]);
                break;
            case "quit":
                quit(player(args(w, 2, "quit <player>")));
                break;
            case "kick":
                StandInPlayer kicked = player(args(w, 2, "kick <player>"));
                // A real server keeps the player online when this event is cancelled, but here the
                // player quits regardless.
                call(new PlayerKickEvent(kicked));
                quit(kicked);
                break;
            case "op":
                player(args(w, 2, "op <player>")).setOp(true);
                break;
            case "perm":
                player(args(w, 3, "perm <player> <node>")).grant(w[2]);
                break;
            case "money":
                server.economy().setBalance(player(args(w, 3, "money <player> <amount>")), number(w[2]));
                break;
            case "give":
                give(w);
                break;
            case "chat":
                String[] c = line.split("\\s+", 3);
                chat(player(args(c, 3, "chat <player> <text>")), c[2]);
                break;
            case "click":
                StandInPlayer clicker = player(args(w, 3, "click <player> <slot>"));
                InventoryView view = clicker.getOpenInventory();
                if (view == null) {
                    throw new Usage(clicker.getName() + " has no open inventory");
                }
                // Only the event fires, so unlike a server, no item moves even when the click is
                // not cancelled.
                call(new InventoryClickEvent(view, (int) number(w[2]), ClickType.LEFT, InventoryAction.PICKUP_ALL));
                break;
            case "close":
                StandInPlayer closer = player(args(w, 2, "close <player>"));
                if (closer.getOpenInventory() == null) {
                    throw new Usage(closer.getName() + " has no open inventory");
                }
                closer.closeInventory();
                break;
            case "drink":
                drink(player(args(w, 5, "drink <player> <effect> <amplifier> <seconds>")), effect(w));
                break;
            case "splash":
                splash(player(args(w, 5, "splash <player> <effect> <amplifier> <seconds>")), effect(w));
                break;
            case "die":
                StandInPlayer dead = player(args(w, 2, "die <player>"));
                call(new PlayerDeathEvent(dead));
                dead.clearEffects();
                break;
            case "respawn":
                call(new PlayerRespawnEvent(player(args(w, 2, "respawn <player>"))));
                break;
            case "show":
                show(player(args(w, 2, "show <player>")));
                break;
            default:
                dispatch(server.getConsoleSender(), line.startsWith("/") ? line.substring(1) : line);
        }
    }

    private void join(String name) {
        if (server.player(name) != null) {
            throw new Usage(name + " is already online");
        }
        UUID id = StandInPlayer.offlineId(name);
        StandInPlayer player = new StandInPlayer(server, name, server.known.get(id));
        server.known.put(id, player);
        server.online.put(name.toLowerCase(), player);
        // Only the join event fires here, while a server fires pre-login and login events before
        // it.
        call(new PlayerJoinEvent(player));
    }

    /** The quit event fires while the player is still online; then it is removed. */
    private void quit(StandInPlayer player) {
        call(new PlayerQuitEvent(player));
        server.online.remove(player.getName().toLowerCase());
        player.dropView();
    }

    private void give(String[] w) {
        StandInPlayer player = player(args(w, 3, "give <player> <material> [amount]"));
        Material material = Material.matchMaterial(w[2]);
        if (material == null) {
            throw new Usage("Unknown material " + w[2]);
        }
        int amount = w.length > 3 ? (int) number(w[3]) : 1;
        Map<Integer, ItemStack> left = player.getInventory().addItem(new ItemStack(material, amount));
        if (!left.isEmpty()) {
            System.out.println("[server] Inventory of " + player.getName() + " is full");
        }
    }

    /** "/..." is the player's command; anything else is chat to everyone unless the event is cancelled. */
    private void chat(StandInPlayer player, String text) {
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1));
            return;
        }
        // Unlike a server, this chat event runs on the main thread, and the line goes to every
        // online player as "<name> text", whereas a server uses the event's format and recipient
        // set.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        if (!call(event)) {
            for (StandInPlayer other : server.onlinePlayers()) {
                other.sendMessage("<" + player.getName() + "> " + event.getMessage());
            }
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        if (!server.commandMap.dispatch(sender, commandLine)) {
            sender.sendMessage("Unknown command");
        }
    }

    /** A potion holding the effect; what is left on the event's item after the event is applied. */
    private void drink(StandInPlayer player, PotionEffect effect) {
        ItemStack potion = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        meta.addCustomEffect(effect, true);
        potion.setItemMeta(meta);
        PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player, potion);
        // A server applies nothing when this event is cancelled, but here the effects are added
        // regardless.
        call(event);
        ItemMeta left = event.getItem().getItemMeta();
        if (left instanceof PotionMeta) {
            for (PotionEffect each : ((PotionMeta) left).getCustomEffects()) {
                player.addPotionEffect(each);
            }
        }
    }

    /** The player is hit at intensity 1; each effect lasts its duration times the intensity left. */
    private void splash(StandInPlayer player, PotionEffect effect) {
        ThrownPotion potion = new Potion(Collections.singletonList(effect));
        Map<LivingEntity, Double> affected = new HashMap<>();
        affected.put(player, 1.0);
        PotionSplashEvent event = new PotionSplashEvent(potion, affected);
        // A server applies no effects when the splash is cancelled, but this stub applies them
        // anyway.
        call(event);
        for (LivingEntity entity : event.getAffectedEntities()) {
            double intensity = event.getIntensity(entity);
            for (PotionEffect each : potion.getEffects()) {
                int duration = (int) Math.round(each.getDuration() * intensity);
                if (duration > 0) {
                    entity.addPotionEffect(new PotionEffect(each.getType(), duration, each.getAmplifier(), each.isAmbient()));
                }
            }
        }
    }

    private void show(StandInPlayer player) {
        String name = player.getName();
        Inventory menu = player.getOpenMenu();
        if (menu == null) {
            show(name + " menu: none");
        } else {
            show(name + " menu \"" + ChatColor.stripColor(menu.getTitle()) + "\" (" + menu.getSize() + " slots)");
            ItemStack[] contents = menu.getContents();
            for (int slot = 0; slot < contents.length; slot++) {
                if (contents[slot] != null && contents[slot].getType() != Material.AIR) {
                    show("  slot " + slot + ": " + describe(contents[slot]));
                }
            }
        }
        Collection<PotionEffect> effects = player.getActivePotionEffects();
        if (effects.isEmpty()) {
            show(name + " effects: none");
        }
        for (PotionEffect effect : effects) {
            show(name + " effects: " + effect.getType().getName() + " amplifier " + effect.getAmplifier() + ", "
                    + effect.getDuration() + " ticks left");
        }
        show(name + " balance: " + server.economy().getBalance(player));
        StringBuilder items = new StringBuilder();
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() != Material.AIR) {
                items.append(items.length() == 0 ? "" : ", ").append(describe(item));
            }
        }
        show(name + " inventory: " + (items.length() == 0 ? "empty" : items));
    }

    private static void show(String line) {
        System.out.println("[show] " + line);
    }

    /** E.g. SUGAR x1 "Speed", or STAINED_GLASS_PANE:5 x1. */
    private static String describe(ItemStack item) {
        String text = item.getType() + (item.getDurability() != 0 ? ":" + item.getDurability() : "") + " x" + item.getAmount();
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            text += " \"" + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + "\"";
        }
        return text;
    }

    /** Fires the event; true when it is cancelled. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event instanceof Cancellable && ((Cancellable) event).isCancelled();
    }

    private static String[] args(String[] words, int count, String usage) {
        if (words.length < count) {
            throw new Usage("usage: " + usage);
        }
        return words;
    }

    private StandInPlayer player(String[] words) {
        StandInPlayer player = server.player(words[1]);
        if (player == null) {
            throw new Usage("No player " + words[1] + " online");
        }
        return player;
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Usage("Not a number: " + text);
        }
    }

    /** words: verb player effect amplifier seconds. */
    private static PotionEffect effect(String[] words) {
        PotionEffectType type = PotionEffectType.getByName(words[2]);
        if (type == null) {
            throw new Usage("Unknown effect " + words[2]);
        }
        return new PotionEffect(type, (int) Math.round(number(words[4]) * 20), (int) number(words[3]));
    }

    /** The thrown potion of a splash. */
    private static final class Potion extends StandInEntity implements ThrownPotion {
        private final Collection<PotionEffect> effects;

        Potion(Collection<PotionEffect> effects) {
            super(UUID.randomUUID());
            this.effects = effects;
        }

        @Override
        public Collection<PotionEffect> getEffects() {
            return effects;
        }
    }
}
