/*
 * Holds the command names used in message text. Each constant's toString is a link such as
 * "{arg:BUFF_CONFIRM}", which replaceAll later swaps for the current msgName. As a result, names
 * changed through setMsgName show up even in messages built earlier.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import org.apache.commons.lang.StringUtils;

public enum CommandName {
    BUY_BUFF("BuyBuff"),
    GIVE_BUFF("GiveBuff"),
    OPEN_BUFF_SHOP("OpenBuffShop"),
    BUFF_CONFIRM("BuffConfirm"),
    BUFF_SHOP_RELOAD("BuffShopReload");

    private final String name;
    private String msgName;

    CommandName(String msgName) {
        this.name = msgName.toLowerCase();
        this.msgName = msgName;
    }

    public String getName() {
        return name;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public String getStringLink() {
        return "{arg:" + name() + "}";
    }

    private String getStringLinkUsingName() {
        return "{arg:" + name + "}";
    }

    /**
     * Both link forms are replaced: "{arg:BUFF_CONFIRM}" and the lowercase-name form
     * "{arg:buffconfirm}" each become "BuffConfirm" by default.
     */
    public static String replaceAll(String str) {
        for (CommandName command : values()) {
            str = StringUtils.replace(str, command.getStringLink(), command.getMsgName());
            str = StringUtils.replace(str, command.getStringLinkUsingName(), command.getMsgName());
        }
        return str;
    }

    @Override
    public String toString() {
        return getStringLink();
    }
}
