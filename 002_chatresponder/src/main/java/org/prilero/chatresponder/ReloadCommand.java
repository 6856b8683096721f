/*
 * Handles the chatresponder command. With no argument it reports whether replies are on, and one
 * argument of reload, on or off, in any case, acts on the plugin. A reload reports its result to
 * the sender, while on and off only flip the flag and send nothing back.
 */
package org.prilero.chatresponder;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadCommand implements CommandExecutor {
    ChatResponder plugin;

    ReloadCommand(ChatResponder plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] options) {
        // Any other argument or argument count returns false, which makes Bukkit show the
        // command's usage.
        if(options.length == 1) {
            if(options[0].equalsIgnoreCase("reload")) {
                // Re-reads config.yml and also switches the responder back on; a line that can't
                // be built disables the plugin, and then the reload failed.
                plugin.reloadData();
                String result = plugin.isEnabled() ? "chat responder successfully reloaded!" : "chat responder failed to reload, see the console.";
                // Console senders get the result on standard output, and players get it as a chat
                // message.
                if(!(sender instanceof Player)) {
                    System.out.println(result);
                } else {
                    Player p = (Player) sender;
                    p.sendMessage(result);
                }
                return true;
            } else if(options[0].equalsIgnoreCase("on")) {
                plugin.turnOn();
                return true;
            } else if(options[0].equalsIgnoreCase("off")) {
                plugin.turnOff();
                return true;
            }
        } else if(options.length == 0) {
            if(!(sender instanceof Player)) {
                System.out.println("chat responder is currently " + (plugin.isOn() ? "running." : "not running."));
            } else {
                Player p = (Player) sender;
                p.sendMessage("chat responder is currently " + (plugin.isOn() ? "running." : "not running."));
            }
            return true;
        }
        return false;
    }
}
