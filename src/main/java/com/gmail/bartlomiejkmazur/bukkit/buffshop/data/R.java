package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import org.apache.commons.lang.StringUtils;

public class R {
    private final String from;
    private final String to;

    public R(String from, String to) {
        this.from = from == null ? "null" : from;
        this.to = to == null ? "null" : to;
    }

    public R(String from, Object to) {
        this.from = from == null ? "null" : from;
        this.to = to == null ? "null" : to.toString();
    }

    public String use(String str) {
        return StringUtils.replace(str, from, to);
    }

    public static R r(String from, String to) {
        return new R(from == null ? "null" : from, to == null ? "null" : to);
    }

    public static R r(String from, Object to) {
        return new R(from == null ? "null" : from, to == null ? "null" : to.toString());
    }

    @Override
    public String toString() {
        return "R{" +
                "from='" + from + '\'' +
                ", to='" + to + '\'' +
                '}';
    }
}
