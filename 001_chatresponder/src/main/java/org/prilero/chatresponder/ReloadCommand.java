/*
 * Runs the chatresponder command: only a single argument equal to "reload", in any case, makes the
 * plugin re-read its config and rebuild its question, response and user-defined tables, then
 * reports success to a player sender or to standard output.
 */
package org.prilero.chatresponder;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadCommand implements CommandExecutor {

	ChatResponder plugin;
	
	// ================================================================================
	//
	//
	//
	// COSTRUTTORE
	ReloadCommand(ChatResponder plugin)
	{
		this.plugin=plugin;
	}
	
	// ================================================================================
	//
	//
	//
	// METODI
	public boolean onCommand(CommandSender sender, Command command, String label, String[] options)
	{
		if(options.length==1)
		{
			if(options[0].equalsIgnoreCase("reload"))
			{
				// ricarico la configurazione dal file config
				plugin.reloadData();
				
				// Any sender that is not a player, such as the console, gets the notice on
				// standard output.
				if(!(sender instanceof Player))
				{
					System.out.println("chat responder successfully reloaded!");
				}
				else
				{
					Player player = ((Player)sender);
					player.sendMessage("chat responder successfully reloaded!");
				}
				
				return true;
			}
		}
		
		// Any other argument count or word returns false, which Bukkit answers with the command's
		// usage message.
		return false;
	}
}
