// Stand-in for the Bukkit API (stubs/): the start command: java -jar bukkit-standin.jar <plugin jars...>.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

public final class Main {
    private Main() {
    }

    /** Root = working directory; loads and enables the jars, reads console lines until "stop" or end of input. */
    public static void main(String[] args) throws IOException {
        StandInServer server = StandInServer.start(new File(System.getProperty("user.dir")));
        for (String jar : args) {
            try {
                server.load(new File(jar));
            } catch (RuntimeException e) {
                server.getLogger().log(Level.SEVERE, "Cannot load " + jar, e);
            }
        }
        server.enableAll();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equalsIgnoreCase("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.stop();
        System.exit(0);
    }
}
