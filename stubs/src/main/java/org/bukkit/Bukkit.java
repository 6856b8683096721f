// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Static access to the one running server.
 */
public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
