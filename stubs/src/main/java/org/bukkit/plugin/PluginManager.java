// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the enabled plug-ins and their event handlers.
 */
public class PluginManager {
    private final List<JavaPlugin> enabled = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler info) {
    }

    /**
     * Enables the plug-in and calls its onEnable; an exception out of it is printed and the
     * plug-in disabled.
     */
    public void enablePlugin(JavaPlugin plugin) {
        enabled.add(plugin);
        try {
            plugin.onEnable();
        } catch(Exception ex) {
            ex.printStackTrace(System.out);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        enabled.remove(plugin);
    }

    public List<JavaPlugin> getPlugins() {
        return enabled;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for(Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if(info != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing(h -> h.info().priority()));
    }

    /**
     * Hands the event to each enabled plug-in's handlers for it, in priority order.
     */
    public void callEvent(AsyncPlayerChatEvent event) {
        for(Handler h : handlers) {
            if(!enabled.contains(h.plugin()) || !h.method().getParameterTypes()[0].isInstance(event)
                    || (h.info().ignoreCancelled() && event.isCancelled())) {
                continue;
            }
            try {
                h.method().invoke(h.listener(), event);
            } catch(IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace(System.out);
            }
        }
    }
}
