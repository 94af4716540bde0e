// Stand-in for the Bukkit API (stubs/): the console sender; it has every permission.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

final class StandInConsole implements ConsoleCommandSender {
    private final List<String> messages = new ArrayList<>();

    /** Printed as "[console] text", one printed line per line, colour codes removed. */
    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        synchronized (messages) {
            messages.add(text);
        }
        for (String line : text.split("\n", -1)) {
            System.out.println("[console] " + line);
        }
    }

    List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }
}
