// Stand-in for the Bukkit API (stubs/): only the colour-code helpers BuffShop calls.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    ;

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnor";
    /**
     * Unlike Bukkit, this strips COLOR_CHAR before any character, not only before valid codes.
     */
    private static final Pattern COLOR_CODE = Pattern.compile("(?s)" + COLOR_CHAR + ".?");

    /** Turns alt followed by a colour or format code (any case) into COLOR_CHAR and that code. */
    public static String translateAlternateColorCodes(char alt, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == alt && CODES.indexOf(code) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = code;
            }
        }
        return new String(chars);
    }

    /** Removes every COLOR_CHAR together with the character after it. */
    public static String stripColor(String text) {
        return text == null ? null : COLOR_CODE.matcher(text).replaceAll("");
    }
}
