package org.prilero.chatresponder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Runs at MONITOR priority and skips cancelled messages, so it works on the text other listeners
 * left. The response is appended to the message itself, so every recipient, the sender included,
 * sees it.
 */
public class AsyncPlayerChatListener implements Listener {

	ChatResponder plugin;
	
	// ================================================================================
	//
	//
	//
	// COSTRUTTORE
	AsyncPlayerChatListener(final ChatResponder plugin)
	{
		this.plugin=plugin;
	}
	
	// ================================================================================
	//
	//
	//
	// METODI
	@EventHandler(ignoreCancelled=true, priority=EventPriority.MONITOR)
	public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent event)
	{
		// mi assicuro che il metodo sia stato invocato in modalità asincrona
		if(!event.isAsynchronous()) return;
		
		// normalizzo il messaggio per cercarlo tra le domande
		String s = event.getMessage().trim().toLowerCase();
		
		// Only an exact match counts: the trimmed, lowercased message must equal a question key,
		// which buildQuestion stores trimmed and lowercased too.
		if(!plugin.questionList.containsKey(s)) return;
		
		if(plugin.responseList.containsKey(plugin.questionList.get(s)))
		{
			// inizializzo una stringa con la risposta che dovrò dare al client
			String r = plugin.responseList.get(plugin.questionList.get(s));
			
			if(r.contains("<%playername%>")) r = r.replace("<%playername%>", event.getPlayer().getName());
			
			if(r.contains("<%playerdisplayname%>")) r = r.replace("<%playerdisplayname%>", event.getPlayer().getDisplayName());
			
			if(r.contains("<%servername%>")) r = r.replace("<%servername%>", plugin.getServer().getServerName());
			
			if(r.contains("<%serverdate%>"))
			{
				// A new formatter is made on each use because SimpleDateFormat is not thread-safe
				// and this runs on the asynchronous chat thread.
				SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
				r = r.replace("<%serverdate%>", formatter.format(Calendar.getInstance().getTime()));
			}
				
			if(r.contains("<%servertime%>"))
			{
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				r = r.replace("<%servertime%>", formatter.format(Calendar.getInstance().getTime()));
			}
			
			if(r.contains("<%uuid%>")) r = r.replace("<%uuid%>", event.getPlayer().getUniqueId().toString());
			
			if(r.contains("<%randomuser%>")) r = r.replace("<%randomuser%>", plugin.getRandomUser());
			
			// Built-in placeholders are replaced first, so a user-defined entry reusing one of
			// their names finds nothing left to replace.
			for(final String u : plugin.userDefinedList)
			{
				final String keyWord = "<%"+u.substring(0, u.indexOf(','))+"%>";
				
				if(r.contains(keyWord)) r = r.replace(keyWord, u.substring(u.indexOf(',')+1));
			}
			
			// aggiungo la risposta all'interno del messaggio del player
			// questo per assicurarmi che l'utente che ha scritto il messaggio veda la risposta
			event.setMessage(event.getMessage()+'\n'+ChatColor.translateAlternateColorCodes('&',plugin.responder)+" "+ChatColor.translateAlternateColorCodes('&', r));
		}
	}
}
