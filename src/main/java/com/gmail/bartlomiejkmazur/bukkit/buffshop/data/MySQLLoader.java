/*
 * Connects to MySQL for SQLLoader, which receives the prefixed table name. connect loads the
 * driver class on each call, reports a missing driver as SQLException, and asks DriverManager for
 * a new connection.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Keeps the players in the MySQL table named by the prefix followed by "players".
 */
public class MySQLLoader extends SQLLoader {
    private static final String DRIVER = "com.mysql.jdbc.Driver";

    private final String url;
    private final String user;
    private final String pass;

    public MySQLLoader(String host, String db, String user, String pass, int port,
                       String prefix) {
        super(prefix + "players");
        this.url = "jdbc:mysql://" + host + ":" + port + "/" + db;
        this.user = user;
        this.pass = pass;
    }

    @Override
    protected Connection connect() throws SQLException {
        try {
            Class.forName(DRIVER);
        } catch (ClassNotFoundException e) {
            throw new SQLException("No MySQL driver: " + DRIVER, e);
        }
        return DriverManager.getConnection(url, user, pass);
    }
}
