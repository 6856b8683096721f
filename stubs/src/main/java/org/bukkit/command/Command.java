// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit.command;

public class Command {
}
