// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit.command;

/**
 * A command declared in a plug-in's plugin.yml.
 */
public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Runs the executor; when it returns false the usage, with <command> replaced by the label,
     * goes to the sender.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        if((executor == null || !executor.onCommand(sender, this, label, args)) && usage != null) {
            sender.sendMessage(usage.replace("<command>", label));
        }
    }
}
