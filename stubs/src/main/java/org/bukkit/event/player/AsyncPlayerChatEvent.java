// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent {
    private final boolean async;
    private final Player player;
    private String message;
    private boolean cancelled;

    /**
     * Takes no recipient set, unlike Bukkit's constructor, which also takes the receiving players.
     */
    public AsyncPlayerChatEvent(boolean async, Player player, String message) {
        this.async = async;
        this.player = player;
        this.message = message;
    }

    public boolean isAsynchronous() {
        return async;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
