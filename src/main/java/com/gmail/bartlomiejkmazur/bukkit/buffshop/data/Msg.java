/*
 * Player-facing chat messages with built-in defaults, which init replaces from messages.yml in the
 * plugin data folder. Text is kept raw with placeholders. Each getMessage call resolves
 * CommandName and SpecialArgs links, applies the caller's R replacements, passes the text through
 * Utils.fixColors and adds the "[BuffShop] " prefix. Because links are resolved on every call,
 * renamed commands or changed aliases appear without rebuilding messages. The send helpers return
 * true so command handlers can return their result directly.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Msg {
    UNKNOWN_COMMAND_ERROR("&cAn interial error occurred while attempting to perform this command, tell your admin to look into console and send error to author of this plugin!"),
    NO_PERMISSIONS("&cNo permissions!"),
    SENDER_MUST_BE_PLAYER("Sorry! That command can be used only by player."),
    NO_PLAYER_ONLINE("&cSelected player (&4{player}&c) must be online to do that."),
    NO_MONEY("&cYou don't have required items and/or money."),
    NO_SHOP("&cNo shop called: {name}"),
    NO_BUFF("&cNo buff called: {name}"),
    NO_PRICE("&cNo price called: {name}"),
    NO_ITEM("&cNo item called: {name}"),
    BUY("&3You bought selected item!"),
    GOT_GIFT("&3You got new buff gift from: {player}"),
    GIFT_BUFF_BUY_INFO("&3This buff needs to be accepted by {player}"),
    GIFT_BUFF_CONFIRMED("&3{player} accepted your gift."),
    GIFT_BUFF_REFUSED("&3{player} refused your gift."),
    /**
     * The concatenated CommandName and SpecialArgs constants insert their toString links, for
     * example "{arg:BUFF_CONFIRM}", which fix() resolves each time the message is read.
     */
    GIFT_BUFF_CONFIRM("&3You got unconfirmed buff gift from: {player}, confirm it by typing: &9/" + CommandName.BUFF_CONFIRM + " " + SpecialArgs.CONFIRM + " {player}"),
    MO_GIFT("&3{player} didn't send you any gifts!"),
    GIVE_BUFF_SUCCESS("&3Activated &a{name} &3buff for &a{player}&3player!"),
    UPDATE_UP_TO_DATE("&aThis version is up to date! Version: {thisVersion} = {newVersion}"),
    UPDATE_NEW_VERSION("&4You probably have outdated version of BuffShop! You have: &c{thisVersion}&4 version, but newest version on bukkit is: &c{newVersion}"),
    RELOAD_USAGE("&3Usage: ", "  /" + CommandName.BUFF_SHOP_RELOAD + " <load/save> <buff/shop/price/item> <name>", "  /" + CommandName.BUFF_SHOP_RELOAD + " <load/save> <buff/shop/price/item> -all", "  /" + CommandName.BUFF_SHOP_RELOAD + " <load/save> all", "  /" + CommandName.BUFF_SHOP_RELOAD + " <load/save> config", "  /" + CommandName.BUFF_SHOP_RELOAD + " update"),
    GIVE_BUFF_USAGE("&3Usage: /" + CommandName.GIVE_BUFF + " <nick> <buff>"),
    BUFF_CONFIRM_USAGE("&3Usage: ", "  /" + CommandName.BUFF_CONFIRM + " " + SpecialArgs.CONFIRM + " <player>", "  /" + CommandName.BUFF_CONFIRM + " " + SpecialArgs.REFUSE + " <player>"),;

    private static final String PREFIX = "[BuffShop] ";
    private String message;

    /**
     * Multi-part constants such as RELOAD_USAGE are joined into one message with a newline between
     * parts. One-argument constants use the plain String constructor below.
     */
    Msg(String... msg) {
        message = StringUtils.join(msg, "\n");
    }

    Msg(String msg) {
        message = msg;
    }

    private String fix() {
        return SpecialArgs.replaceAll(CommandName.replaceAll(message));
    }

    public String getMessage() {
        return PREFIX + Utils.fixColors(fix());
    }

    /**
     * Links are resolved before the replacements, so a "{arg:...}" text arriving inside a
     * replacement value stays as it is. Example: GIFT_BUFF_CONFIRMED with R.r("{player}", "Steve")
     * becomes "&3Steve accepted your gift.", which then goes through Utils.fixColors and gets the
     * "[BuffShop] " prefix.
     */
    public String getMessage(R... reps) {
        String str = fix();
        for (R r : reps) {
            str = r.use(str);
        }
        return PREFIX + Utils.fixColors(str);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean sendMessage(CommandSender sender) {
        sender.sendMessage(getMessage());
        return true;
    }

    public boolean sendMessage(CommandSender sender, R... reps) {
        sender.sendMessage(getMessage(reps));
        return true;
    }

    public boolean sendMessageWithName(CommandSender sender, String name) {
        return sendMessage(sender, R.r("{name}", name));
    }

    public boolean sendMessageWithPlayer(CommandSender sender, String player) {
        return sendMessage(sender, R.r("{player}", player));
    }

    public boolean sendMessageWithNameAndPlayer(CommandSender sender, String name, String player) {
        return sendMessage(sender, R.r("{name}", name), R.r("{player}", player));
    }

    public static boolean noPermissions(CommandSender sender) {
        return NO_PERMISSIONS.sendMessage(sender);
    }

    /**
     * Needs the BuffShop instance and its data folder. Each key present in the file overrides the
     * default. The loop then writes every message back, so missing keys are added to the file. A
     * failed save is rethrown as a RuntimeException.
     */
    public static void init() {
        final File file = new File(BuffShop.getInstance().getDataFolder(), "messages.yml");
        final FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        for (Msg msg : values()) {
            msg.setMessage(config.getString(msg.name(), msg.message));
            config.set(msg.name(), msg.message);
        }
        try {
            config.save(file);
        } catch (IOException e) {
            throw new RuntimeException("Can't save messages.yml file!", e);
        }
    }
}
