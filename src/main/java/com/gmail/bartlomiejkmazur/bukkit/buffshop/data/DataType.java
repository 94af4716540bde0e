package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

public enum DataType {
    YAML,
    MYSQL,
    SQLITE;

    /**
     * Case-insensitive lookup; unknown names and null input both give null instead of throwing.
     */
    public static DataType getDataType(String type) {
        try {
            return valueOf(type.toUpperCase());
        } catch (Exception ignored) {
            return null;
        }
    }
}
