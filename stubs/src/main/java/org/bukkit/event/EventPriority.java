// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit.event;

/**
 * Handlers are called in this order, LOWEST first and MONITOR last.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
