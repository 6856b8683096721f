/*
 * Loads config.yml into the lookup tables that the chat listener reads, and holds the on/off flag
 * and reload used by the command. loadConfig turns the responder on, rereads the file, then
 * rebuilds questions, responses and user-defined placeholders in that order. Each build clears its
 * old contents first and disables the plugin when a line can't be parsed.
 */
package org.prilero.chatresponder;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatResponder extends JavaPlugin {
    /**
     * Maps question text (trimmed, lowercased) to one or more comma-separated response IDs.
     */
    Hashtable<String, String> questionList = new Hashtable<String, String>();
    /**
     * Maps a response ID to its reply text, split at the first comma of each config line.
     */
    Hashtable<String, String> responseList = new Hashtable<String, String>();
    // Copy-on-write, since a reload refills these lists while chat threads read them.
    List<String> lookForList = new CopyOnWriteArrayList<String>();
    /**
     * Runs at the same index as lookForList: entry i holds the response IDs for look-for pattern
     * i.
     */
    List<String> lookForResponseList = new CopyOnWriteArrayList<String>();
    /**
     * Holds raw "name,value" lines; the listener splits them when replacing <%name%>.
     */
    List<String> userDefinedList = new CopyOnWriteArrayList<String>();
    String responder;
    boolean running;
    @Override
    public void onEnable() {
        // Config is loaded before the listener is registered, so the tables are filled before the
        // first chat event arrives.
        loadConfig();
        getServer().getPluginManager().registerEvents(new AsyncPlayerChatListener(this), this);
        getCommand("chatresponder").setExecutor(new ReloadCommand(this));
    }

    private void createConfig() {
        File f = new File(this.getDataFolder(), "config.yml");
        if(!f.exists()) {
            try {
                // Copies the bundled config.yml only when none exists, so an edited file is never
                // overwritten.
                saveResource("config.yml", false);
            } catch(Exception ex) {
                System.out.println("ChatResponder ran into an error while attempting to create config.yml.");
                Bukkit.getPluginManager().disablePlugin(this);
            }
        }
    }

    public void turnOn() {
        running = true;
    }

    public void turnOff() {
        running = false;
    }

    public boolean isOn() {
        return running;
    }

    private void loadConfig() {
        running = true;
        createConfig();
        // read the file again so a reload picks up edits
        reloadConfig();
        responder = getConfig().getString("responder");
        buildQuestion();
        buildResponse();
        buildUserDefined();
    }

    private void buildQuestion() {
        if(questionList.size() > 0 || lookForList.size() > 0) {
            questionList.clear();
            lookForList.clear();
            lookForResponseList.clear();
        }
        try {
            for(String s : getConfig().getStringList("question")) {
                if(s.trim().startsWith("<%lookfor%>")) {
                    // Example: "<%lookfor%>hello, server # greet" stores "hello, server" as the
                    // word list and "greet" as its IDs; splitting at the last '#' lets the text
                    // itself contain '#'.
                    lookForList.add(s.substring("<%lookfor%>".length(), s.lastIndexOf('#')).trim().toLowerCase());
                    lookForResponseList.add(s.substring(s.lastIndexOf('#') + 1).trim().toLowerCase());
                } else {
                    // A line with no '#' makes lastIndexOf return -1, so substring throws and the
                    // catch disables the plugin; a repeated question keeps the IDs from the last
                    // line.
                    questionList.put(s.substring(0, s.lastIndexOf('#')).trim().toLowerCase(), s.substring(s.lastIndexOf('#') + 1).trim().toLowerCase());
                }
            }
        } catch(Exception ex) {
            System.out.println("ChatResponder ran into an error while attempting to build the question list.");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    private void buildResponse() {
        if(responseList.size() > 0) {
            responseList.clear();
        }
        try {
            for(String s : getConfig().getStringList("response")) {
                // A line without a comma throws the same way, and a repeated ID keeps the last
                // text.
                responseList.put(s.substring(0, s.indexOf(',')), s.substring(s.indexOf(',') + 1));
            }
        } catch(Exception ex) {
            System.out.println("ChatResponder ran into an error while attempting to build the response list.");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    private void buildUserDefined() {
        if(userDefinedList.size() > 0) {
            userDefinedList.clear();
        }
        try {
            // Each line is "name,value"; a line with no comma throws in the reserved-name check
            // and the catch disables the plugin.
            for(String s : getConfig().getStringList("user-defined")) {
                // don't accept the reserved keywords
                if(s.substring(0, s.indexOf(',')).equalsIgnoreCase("playername") || s.substring(0, s.indexOf(',')).equalsIgnoreCase("playerdisplayname") || s.substring(0, s.indexOf(',')).equalsIgnoreCase("servername") ||
                        s.substring(0, s.indexOf(',')).equalsIgnoreCase("serverdate") || s.substring(0, s.indexOf(',')).equalsIgnoreCase("servertime")) {
                    continue;
                }
                userDefinedList.add(s);
            }
        } catch(Exception ex) {
            System.out.println("ChatResponder ran into an error while attempting to build the user-defined list.");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    /**
     *
     * @return  a random display name
     */
    public String getRandomUser() {
        Random rnd = new Random();
        // The index is drawn from 0 up to the online count minus one; with nobody online,
        // nextInt(0) throws.
        return ((Player)Bukkit.getOnlinePlayers().toArray()[rnd.nextInt(Bukkit.getOnlinePlayers().size())]).getDisplayName();
    }

    public void reloadData() {
        loadConfig();
    }

    /**
     * Chooses one response from a list of responses
     * @param responseID    Example: apple,orange,banana
     *
     * @return  One response ID from the list
     */
    public String pickOneResponseID(String responseID) {
        if(!responseID.contains(",")) {
            return responseID;
        }
        // Example: "apple, orange ,banana" splits into three parts, nextInt(3) picks index 0, 1 or
        // 2, and the chosen part is trimmed; a single ID is returned untrimmed.
        String[] responseIDList = responseID.split(",");
        Random rnd = new Random();
        return responseIDList[rnd.nextInt(responseIDList.length)].trim();
    }
}
