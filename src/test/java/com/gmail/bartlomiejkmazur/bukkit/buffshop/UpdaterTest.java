/*
 * Tests the plug-in's update check against a local HTTPS listing. start() has keytool make a key
 * pair, uses that store both as the JVM trust store and as the server's key store, and serves a
 * JSON array of file entries. The array's entries after the first come from the volatile names
 * field, and the handler records the X-API-Key header it received. Each test sets names, then
 * triggers a check by a restart or the update command. It polls the messages with arrives, because
 * the answer comes from another thread. The fixture and listing are shared by the whole class, so
 * each test uses its own players.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The listing is served over HTTPS on port 443 of this machine: the hosts file of the test JVM
 * (pom.xml) maps api.curseforge.com here, and the certificate made below is trusted.
 */
public class UpdaterTest {
    private static final String NEW_VERSION = "You have: 0.1.2.1 version, but newest version on bukkit is: ";
    private static ServerFixture fixture;
    private static HttpsServer listing;
    /**
     * Comma-separated JSON strings appended after the fixed first entry; volatile because the test
     * thread writes it and the server's handler thread reads it.
     */
    private static volatile String names = "\"BuffShop 0.1.2.2\"";
    /**
     * Last X-API-Key header value the handler saw; it is written on the handler thread and read by
     * the tests.
     */
    private static volatile String apiKey;

    @BeforeClass
    public static void start() throws Exception {
        final File store = File.createTempFile("curseforge", ".p12");
        // createTempFile only reserves a unique name; the empty file is removed so keytool writes
        // a new store at that path.
        store.delete();
        store.deleteOnExit();
        // The subject alternative name matches the listing host, so the client's hostname check
        // accepts this self-signed certificate.
        final Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "api", "-keyalg", "RSA", "-dname", "CN=api.curseforge.com", "-ext", "SAN=dns:api.curseforge.com",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret")
                .inheritIO().start();
        // A nonzero exit means no store was written, so the class stops here instead of failing
        // later with a TLS error.
        assertEquals(0, keytool.waitFor());
        // These properties must be set before the JVM's default SSL context is first built,
        // because it reads them only once.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        final KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        final SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and random source take the defaults; the server only needs its key
        // to present the certificate.
        tls.init(keyManagers.getKeyManagers(), null, null);

        listing = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        listing.setHttpsConfigurator(new HttpsConfigurator(tls));
        listing.createContext("/servermods/files", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                apiKey = exchange.getRequestHeaders().getFirst("X-API-Key");
                final StringBuilder json = new StringBuilder("[{\"name\":\"BuffShop 0.0.1\"}");
                for (String name : names.split(",")) {
                    json.append(",{\"name\":").append(name).append('}');
                }
                final byte[] body = json.append("]\n").toString().getBytes(StandardCharsets.UTF_8);
                // The declared length is the byte count of the UTF-8 body, not the character
                // count.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        listing.start();
        // The options turn update checking on and set the key that the handler later records.
        fixture = new ServerFixture("checkUpdate", true, "apiKey", "key-42");
        fixture.start();
        // The check of this first enable is over before the tests add players.
        assertTrue(arrives(null, NEW_VERSION + "0.1.2.2"));
    }

    @AfterClass
    public static void stop() {
        fixture.stop();
        listing.stop(0);
    }

    /**
     * True once a message to the player (the console when null) contains the text; the update
     * check answers from another thread.
     */
    private static boolean arrives(String player, String text) throws InterruptedException {
        // Up to 50 polls 100 ms apart, about five seconds; on timeout it returns false, so
        // assertTrue fails instead of hanging.
        for (int i = 0; i < 50; i++) {
            // The list is fetched again on each pass so that messages arriving between polls are
            // seen.
            List<String> lines = player == null ? fixture.server.consoleMessages() : fixture.messages(player);
            for (String line : lines) {
                if (line.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void opsAndTheConsoleAreToldOfANewVersionAtEnable() throws Exception {
        // Set before the restart so that the check run at enable reads this listing.
        names = "\"BuffShop 0.1.2.4\"";
        fixture.join("Notch", 0);
        fixture.join("Steve", 0);
        // The player is made op before the restart, because only ops are told; the non-op player
        // must get no version message.
        fixture.run("op Notch");
        fixture.restart();
        assertTrue(arrives("Notch", "[BuffShop] You probably have outdated version of BuffShop! " + NEW_VERSION + "0.1.2.4"));
        assertTrue(arrives(null, NEW_VERSION + "0.1.2.4"));
        assertFalse(fixture.messages("Steve").toString().contains(NEW_VERSION));
        assertEquals("key-42", apiKey);
    }

    @Test
    public void updateAnswersUpToDateOnlyWhenTheLastNameIsThisVersion() throws Exception {
        fixture.join("Alex", 0);
        fixture.run("op Alex");
        // The last entry equals the running version, so the answer is up to date even though a
        // higher version is listed earlier.
        names = "\"BuffShop 0.1.2.3\",\"BuffShop 0.1.2.1\"";
        fixture.run("chat Alex /buffshopreload update");
        assertTrue(arrives("Alex", "This version is up to date! Version: 0.1.2.1 = 0.1.2.1"));

        names = "\"BuffShop 0.1.2.1\",\"BuffShop 0.1.2.3\"";
        fixture.run("chat Alex /bsr update");
        assertTrue(arrives("Alex", NEW_VERSION + "0.1.2.3"));
    }
}
