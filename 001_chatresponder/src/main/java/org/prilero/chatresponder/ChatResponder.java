package org.prilero.chatresponder;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatResponder extends JavaPlugin {
	
	/**
	 * Maps question text to a response id; responseList maps that id to the response text.
	 */
	Hashtable<String, String> questionList = new Hashtable<String, String>();
	Hashtable<String, String> responseList = new Hashtable<String, String>();
	// copy-on-write, since a reload refills it while chat threads read it
	List<String> userDefinedList = new CopyOnWriteArrayList<String>();
	
	String responder;
	
	// ================================================================================
	//
	//
	//
	// AVVIO
	public void onEnable()
	{
		// carico la configurazione con le domande e le risposte
		loadConfig();
		
		// mi assicuro di registrare l'handler per gestire il tag delle stringhe demandate alla chat
		getServer().getPluginManager().registerEvents(new AsyncPlayerChatListener(this), this);

		// assegno il comando /chatresponder reload
		getCommand("chatresponder").setExecutor(new ReloadCommand(this));
	}

	// ================================================================================
	//
	//
	//
	// METODI
	private void createConfig()
	{
		final File file = new File(getDataFolder(), "config.yml");
		
		if(!file.exists()) saveResource("config.yml", false);
	}
	
	/**
	 * The file is written before getConfig is first used, so a first run reads the bundled
	 * defaults.
	 */
	private void loadConfig()
	{
		// verifico se il file config è nella directory, questo è il caso per la prima installazione.
		// se il file esiste nella directory lo carica senza modificarlo
		createConfig();
		
		// read the file again, so that a reload sees the edits
		reloadConfig();
		
		// prendo il campo contenente il responder
		responder = getConfig().getString("responder");
		
		// costruisco l'array delle domande
		buildQuestion();
		
		// costruisco l'array delle risposte
		buildResponse();
		
		// costruisco le variabili specificate da utente
		buildUserDefined();
	}
	
	/**
	 * Entries are "question#id", split at the last '#', so the question itself may contain '#'.
	 * Both are trimmed and lowercased, as the chat message is: " Hello#Greet" gives "hello" → "greet".
	 */
	private void buildQuestion()
	{
		// pulisco questionList nel caso fosse stato popolato in precedenza
		if(questionList.size()>0) questionList.clear();
		
		// prendo la lista delle domande e la inserisco direttamente in lowercase
		for(final String s : getConfig().getStringList("question"))
			questionList.put(s.substring(0, s.lastIndexOf('#')).trim().toLowerCase(), s.substring(s.lastIndexOf('#')+1).trim().toLowerCase());
	}
	
	/**
	 * Entries are "id,text", split at the first ',' so the text may contain commas. The id must
	 * equal a question's lowercased id, e.g. "greet,Hi <%playername%>".
	 */
	private void buildResponse()
	{
		// pulisco responseList nel caso fosse stato popolato in precedenza
		if(responseList.size()>0) responseList.clear();
		
		// prendo la lista delle risposte e le inserisco senza modificarle in quanto l'attenzione al campo va dedicata il fase di
		// creazione del config
		for(final String s : getConfig().getStringList("response"))
			responseList.put(s.substring(0, s.indexOf(',')), s.substring(s.indexOf(',')+1));
	}

	private void buildUserDefined()
	{
		// pulisco userDefinedList nel caso fosse stato popolato in precedenza
		if(userDefinedList.size()>0) userDefinedList.clear();
		
		// prendo tutte le variabili definite dall'utente e controllo la validità della denominazione
		for(final String s : getConfig().getStringList("user-defined"))
		{
			// Entries whose name matches one of these five built-in placeholders, ignoring case,
			// are dropped.
			if
			(
				// incompatibile con <%playername%>
				s.substring(0, s.indexOf(',')).equalsIgnoreCase("playername") ||
				
				// incompatibile con <%playerdisplayname%>
				s.substring(0, s.indexOf(',')).equalsIgnoreCase("playerdisplayname") ||

				// incompatibile con <%servername%>
				s.substring(0, s.indexOf(',')).equalsIgnoreCase("servername") ||
				
				// incompatibile con <%serverdate%>
				s.substring(0, s.indexOf(',')).equalsIgnoreCase("serverdate") ||
				
				// incompatibile con <%servertime%>
				s.substring(0, s.indexOf(',')).equalsIgnoreCase("servertime")
			) continue;
			
			userDefinedList.add(s);	
		}
	}
	
	/**
	 * Returns the display name of a random online player, possibly the one who asked.
	 */
	public String getRandomUser()
	{
		// genero un oggetto random
		Random rnd = new Random();
		
		return ((Player)Bukkit.getOnlinePlayers().toArray()[rnd.nextInt(Bukkit.getOnlinePlayers().size())]).getDisplayName();
	}
	
	public void reloadData()
	{
		// ricarico la configurazione dal file config
		loadConfig();
	}
}
