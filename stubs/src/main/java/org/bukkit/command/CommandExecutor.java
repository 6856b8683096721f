// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit.command;

public interface CommandExecutor {
    /**
     * @return false to have the command's usage sent to the sender
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
