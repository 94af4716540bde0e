/*
 * Builds a small JSON report from the plug-in description and the online player count, and POSTs
 * it over HTTP. start reads the address once, sends one report at once and then schedules a
 * repeating timer on the main thread. Each report gathers its data on the calling thread and hands
 * only the finished string to an async task, so send touches no server state. start reads
 * Cfg.getCfg(), so Cfg.init must have run.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.Metrics;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Time;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.json.simple.JSONValue;

/**
 * Reports the plug-in's name and version and the number of players online to the stats address
 * from config.yml, at start and then every 10 minutes. An empty address turns it off.
 */
public class Metrics {
    /**
     * Milliseconds, applied separately to connecting and to reading the response.
     */
    private static final int TIMEOUT = 5000; //5 sek

    private final Plugin plugin;

    public Metrics(final Plugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
        final String address = Cfg.getCfg().getStatsAddress();
        if (address == null || address.isEmpty()) {
            return;
        }

        report(address);
        // Delay and period are both Time.MINUTE.getTick(10) = 1200 * 10 = 12000 ticks, so the
        // first timed report follows the immediate one above by that much.
        Utils.runTaskTimer(new Runnable() {
            @Override
            public void run() {
                report(address);
            }
        }, Time.MINUTE.getTick(10), Time.MINUTE.getTick(10));
    }

    /**
     * Reads the data on the calling (main) thread and sends it asynchronously.
     */
    private void report(final String address) {
        final Map<String, Object> data = new LinkedHashMap<>();
        data.put("plugin", this.plugin.getDescription().getName());
        data.put("version", this.plugin.getDescription().getVersion());
        // Read here, on the main thread, because the online players are server state.
        data.put("players", Bukkit.getOnlinePlayers().length);
        final String json = JSONValue.toJSONString(data);

        Utils.runTaskAsynchronously(new Runnable() {
            @Override
            public void run() {
                send(address, json);
            }
        });
    }

    /**
     * POSTs the JSON to the address; a failure logs one warning.
     */
    private static void send(final String address, final String json) {
        try {
            final HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);

            final byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // A fixed length lets the connection send the body with a Content-Length instead of
            // buffering it first.
            conn.setFixedLengthStreamingMode(body.length);
            try (final OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }

            // getResponseCode waits for the reply; dividing by 100 treats anything outside 200-299
            // as a failure, e.g. 404 gives 4.
            final int code = conn.getResponseCode();
            conn.disconnect();
            if (code / 100 != 2) {
                BuffShop.warn("Can't send stats to " + address + ": HTTP " + code);
            }
        } catch (final Exception e) {
            BuffShop.warn("Can't send stats to " + address + ": " + e);
        }
    }
}
