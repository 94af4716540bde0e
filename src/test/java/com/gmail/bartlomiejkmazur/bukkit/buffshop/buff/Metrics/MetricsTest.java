/*
 * Tests stats reporting against a plain HTTP listener on a free local port. The listener parses
 * each posted JSON body into reports and answers 200, or 500 when the path ends in "fail".
 * restartWith sets statsAddress and enables the plug-in again, clearing reports and warnings
 * first, so each test sees only what that enable produced. Queues are polled with timeouts, so a
 * missing report or warning fails after a bounded wait.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.Metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.configuration.file.YamlConfiguration;
import org.json.simple.JSONValue;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

public class MetricsTest {
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture();

    private static HttpServer listener;
    /**
     * Full report URL including the /stats path; it can be built only after start, once the chosen
     * port is known.
     */
    private static String address;
    /** The bodies posted to the listener; a path ending in "fail" answers 500. */
    private static final BlockingQueue<Object> reports = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, so the test does not depend on a fixed one.
        listener = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        listener.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                final InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8);
                // A JSON object body is parsed into a Map, which the tests read by key.
                reports.add(JSONValue.parse(body));
                // A length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("fail") ? 500 : 200, -1);
                exchange.close();
            }
        });
        listener.start();
        address = "http://127.0.0.1:" + listener.getAddress().getPort() + "/stats";
    }

    @AfterClass
    public static void stop() {
        listener.stop(0);
    }

    /**
     * Restarts the plug-in with that stats address in config.yml (written after the disable,
     * which saves the settings).
     */
    private static void restartWith(String statsAddress) throws Exception {
        fixture.server.disable(fixture.plugin);
        final File file = new File(fixture.dataFolder, "config.yml");
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("statsAddress", statsAddress);
        config.save(file);
        // Reports and warnings are cleared before the enable, so leftovers from earlier enables
        // are not taken for this one.
        reports.clear();
        fixture.warnings.clear();
        fixture.server.enable(fixture.plugin);
    }

    @Test
    public void reportsNameVersionAndPlayersAtStart() throws Exception {
        fixture.join("Steve", 0);
        fixture.join("Alex", 0);
        restartWith(address);
        // If no report comes within five seconds, poll gives null and the map lookups below make
        // the test fail.
        final Map<?, ?> data = (Map<?, ?>) reports.poll(5, TimeUnit.SECONDS);
        assertEquals("BuffShop", data.get("plugin"));
        assertEquals("0.1.2.1", data.get("version"));
        // The JSON parser returns whole numbers as Long, hence 2L for the two joined players.
        assertEquals(2L, data.get("players"));
    }

    @Test
    public void anEmptyAddressSendsNothingAndAFailedReportWarnsOnce() throws Exception {
        // Off: nothing is tried, so nothing fails.
        restartWith("");
        // An empty address must produce no warning within a one-second wait.
        assertNull(fixture.warnings.poll(1, TimeUnit.SECONDS));

        restartWith(address + "/fail");
        final String warning = fixture.warnings.poll(5, TimeUnit.SECONDS);
        // The warning names the address it tried and the HTTP status the listener returned.
        assertEquals("[GotoBuffShop] Can't send stats to " + address + "/fail: HTTP 500", warning);
        // No second warning within a further second shows that the failure is reported only once.
        assertNull(fixture.warnings.poll(1, TimeUnit.SECONDS));
    }
}
