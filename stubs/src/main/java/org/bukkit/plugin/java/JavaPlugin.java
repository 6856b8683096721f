// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in's main class, made by the server from the plugin.yml that its class loader holds.
 */
public abstract class JavaPlugin {
    private Server server;
    private ClassLoader loader;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /**
     * Reads plugin.yml from the loader, creates the main class that it names and gives it the
     * data folder plugins/<name>/ and the commands that it declares.
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server, ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try(InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if(in == null) {
                throw new IllegalArgumentException("plugin.yml is missing");
            }
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.loader = loader;
        plugin.dataFolder = new File(server.getFolder(), "plugins/" + description.get("name"));
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        if(commands != null) {
            commands.forEach((name, command) -> plugin.commands.put(name.toLowerCase(),
                    new PluginCommand(command == null ? null : (String) command.get("usage"))));
        }
        return plugin;
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    /**
     * @return the command of that name from plugin.yml, or null
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public boolean isEnabled() {
        return server.getPluginManager().getPlugins().contains(this);
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Copies a resource of the plug-in's own jar into the data folder; an existing file is kept
     * unless replace is true.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try(InputStream in = loader.getResourceAsStream(resourcePath)) {
            if(in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            if(!out.exists() || replace) {
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch(IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Reads config.yml from the data folder on first use, then keeps what it read.
     */
    public FileConfiguration getConfig() {
        if(config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            config = new FileConfiguration(new File(dataFolder, "config.yml"));
        } catch(IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
