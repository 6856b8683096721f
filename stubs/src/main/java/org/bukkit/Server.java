// Stand-in for the Bukkit server: loads plugins/*.jar, then reads console lines and hands chat and
// commands to the plug-ins. Not a game server: players exist only as names typed at the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    // "Name: text" is the player Name saying text
    private static final Pattern CHAT = Pattern.compile("(\\w+): (.*)");
    private final File folder;
    private final String serverName;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = System.out::println;

    /**
     * A server working in folder, named by server-name in its server.properties.
     */
    public Server(File folder) throws IOException {
        this.folder = folder;
        Properties properties = new Properties();
        File file = new File(folder, "server.properties");
        if(file.exists()) {
            try(Reader in = new FileReader(file)) {
                properties.load(in);
            }
        }
        serverName = properties.getProperty("server-name", "Unknown Server");
        Bukkit.server = this;
    }

    /**
     * Loads each jar in plugins/ under the working directory, then reads console lines until
     * "stop" or the end of input.
     */
    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for(File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.handle(line);
            } catch(RuntimeException ex) {
                ex.printStackTrace(System.out);
            }
        }
    }

    /**
     * Loads and enables the plug-in whose plugin.yml and classes the loader holds.
     */
    public void load(ClassLoader loader) {
        try {
            JavaPlugin plugin = JavaPlugin.load(this, loader);
            System.out.println("Enabling " + plugin.getDataFolder().getName());
            pluginManager.enablePlugin(plugin);
        } catch(Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * "Name: text" is chat, or a command when text starts with '/'; any other line is a console
     * command.
     */
    public void handle(String line) {
        Matcher m = CHAT.matcher(line);
        if(!m.matches()) {
            if(!line.isBlank()) {
                dispatch(console, line.trim());
            }
            return;
        }
        Player player = players.computeIfAbsent(m.group(1), Player::new);
        if(m.group(2).startsWith("/")) {
            dispatch(player, m.group(2));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, m.group(2));
        pluginManager.callEvent(event);
        if(!event.isCancelled()) {
            System.out.println("<" + player.getDisplayName() + "> " + event.getMessage());
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split("\\s+");
        for(JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if(command != null) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        System.out.println("Unknown command.");
    }

    public File getFolder() {
        return folder;
    }

    public String getServerName() {
        return serverName;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
