/*
 * Word sets for answer arguments such as confirm/refuse, matched case-insensitively. Every alias
 * is stored lowercase. The first alias is the one shown in messages through "{arg:NAME}" links.
 * isConfirm and isYes map input to true or false, or to null when it matches neither list.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public enum SpecialArgs {
    YES("yes", "sure", "ok"),
    NO("no", "nope"),
    CONFIRM("confirm", "accept"),
    REFUSE("refuse");

    private final List<String> args;

    SpecialArgs(String... args) {
        for (int i = 0; i < args.length; i++) {
            args[i] = args[i].toLowerCase();
        }
        this.args = new ArrayList<>(Arrays.asList(args));
    }

    /**
     * If setArgs leaves the list empty, the lowercased constant name is returned, so a link never
     * resolves to an empty string.
     */
    public String getArgument() {
        if (!args.isEmpty()) {
            return args.iterator().next();
        }
        return name().toLowerCase();
    }

    public boolean isArg(String argument) {
        return args.contains(argument.toLowerCase());
    }

    public void setArgs(Iterable<String> args) {
        this.args.clear();
        for (String arg : args) {
            this.args.add(arg.toLowerCase());
        }
    }

    /**
     * Returns the live list, so changes made through it alter both matching and the text shown in
     * messages.
     */
    public List<String> getArgs() {
        return args;
    }

    public String getStringLink() {
        return "{arg:" + name() + "}";
    }

    public static String replaceAll(String str) {
        for (SpecialArgs special : values()) {
            str = StringUtils.replace(str, special.getStringLink(), special.getArgument());
            str = StringUtils.replace(str, special.getStringLink().toLowerCase(), special.getArgument());
        }
        return str;
    }

    /**
     * CONFIRM is tested first, so a word in both lists counts as true. "Accept" gives TRUE,
     * "refuse" gives FALSE and "maybe" gives null.
     */
    public static Boolean isConfirm(String arg) {
        return CONFIRM.isArg(arg) ? Boolean.TRUE : (REFUSE.isArg(arg) ? Boolean.FALSE : null);
    }

    public static Boolean isYes(String arg) {
        return YES.isArg(arg) ? Boolean.TRUE : (NO.isArg(arg) ? Boolean.FALSE : null);
    }

    @Override
    public String toString() {
        return getStringLink();
    }
}
