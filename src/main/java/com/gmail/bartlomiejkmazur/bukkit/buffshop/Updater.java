/*
 * Checks a remote file listing for the newest published version of this plugin and, if it differs
 * from the built-in version string, tells online admins and the console. run reads the config
 * switch, fetches and parses the listing, and on a mismatch sends the notice at once and schedules
 * one repeat ten minutes later. The versions are compared as plain strings, so any different name
 * counts as new, not only a higher one.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Cfg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Msg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.R;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Time;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.json.simple.JSONValue;

public class Updater implements Runnable {

    /**
     * Compared by exact string equality with the version name parsed from the remote listing.
     */
    private final static String VERSION = "0.1.2.1";
    private final static String PREFIX_NAME = "BuffShop";
    private final static int PROJECT_ID = 86921;
    /**
     * In milliseconds, used as the connect timeout.
     */
    private final static int TIMEOUT = 5000; //5 sek
    private final static String URL_STRING = "https://api.curseforge.com/servermods/files?projectIds=";

    public static String getVersion() {
        return VERSION;
    }

    @Deprecated
    public static String getVersionFromSpigot() {
        try {
            final HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=" + 1977).getBytes("UTF-8"));
            try (final BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                return reader.readLine().trim();
            } finally {
                con.disconnect();
            }
        } catch (final Exception e) {
            throw new RuntimeException("Can't check update for BuffShop!", e);
        }
    }

    public static String getURLString() {
        // The project id is appended to the query parameter, giving the file listing for this one
        // project.
        return URL_STRING + PROJECT_ID;
    }

    public static String getVersionFromBukkit() {
        try {
            final HttpsURLConnection conn = (HttpsURLConnection) new URL(getURLString()).openConnection();
            conn.setConnectTimeout(TIMEOUT);

            conn.addRequestProperty("X-API-Key", Cfg.getCfg().getApiKey());
            conn.addRequestProperty("User-Agent", "AuthorUpdater (by PluginAuthor)");

            conn.setDoOutput(true);

            // Only the first line of the response is read, and it is parsed as the whole JSON
            // document.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            final String response = reader.readLine();

            reader.close();
            conn.disconnect();

            // The response parses to a list of file objects, and the last element is taken as the
            // newest. A response that is not an array fails the cast and ends in the
            // RuntimeException below.
            final List<?> array = (List<?>) JSONValue.parse(response);

            // An empty listing gives no version to compare, and run then does nothing.
            if (array.isEmpty()) {
                return null;
            }

            return ((Map<?, ?>) array.get(array.size() - 1)).get("name").toString().replace(PREFIX_NAME, "").trim();
        } catch (final Exception e) {
            throw new RuntimeException("Can't check update for BuffShop!", e);
        }
    }

    private void infoAdmins(final String msg) {
        for (final Player player : Bukkit.getOnlinePlayers()) {
            // Operators and holders of the reload permission both get the message, and the console
            // gets it once after the loop.
            if (player.isOp() || player.hasPermission("pluginauthor.buffshop.reload")) {
                player.sendMessage(msg);
            }
        }

        Bukkit.getConsoleSender().sendMessage(msg);
    }

    @Override
    public void run() {
        // Config switch; when it is off, no network request is made.
        if (!Cfg.getCfg().isCheckUpdate()) {
            return;
        }

        final String version = getVersionFromBukkit();
        // A null result from an empty listing is skipped, and any other differing name, older or
        // newer, triggers the notice.
        if (version != null && !Updater.VERSION.equals(version)) {
            final String msg = Msg.UPDATE_NEW_VERSION.getMessage(R.r("{thisVersion}", VERSION), R.r("{newVersion}", version));
            infoAdmins(msg);

            // Sends the same notice once more, ten minutes later, using the message already built.
            Utils.runTaskLater(new Runnable() {
                @Override
                public void run() {
                    infoAdmins(msg);
                }
            }, Time.MINUTE.getTick(10));
        }
    }
}
