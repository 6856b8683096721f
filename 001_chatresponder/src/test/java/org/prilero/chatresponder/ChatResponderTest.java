package org.prilero.chatresponder;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in, with its plugin.yml and config.yml, in the stand-in server.
 */
class ChatResponderTest
{
	/**
	 * JUnit gives each test a new empty folder, so no config.yml carries over between tests.
	 */
	@TempDir
	File dir;
	
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Captured when the test instance is built, before start swaps System.out, so restore can put
	 * it back.
	 */
	private final PrintStream console = System.out;
	private Server server;
	
	@AfterEach
	void restore()
	{
		System.setOut(console);
	}
	
	/**
	 * Starts the server in dir with this plug-in, after writing config.yml when one is given.
	 */
	private File start(String config) throws IOException
	{
		// Must match the data folder the stub builds as plugins/<name from plugin.yml>.
		final File file = new File(dir, "plugins/ChatResponder/config.yml");
		if(config != null)
		{
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), config);
		}
		// Redirected before the server exists, so the "Enabling" line and any stack trace from
		// loading also land in the buffer.
		System.setOut(new PrintStream(out, true, UTF_8));
		server = new Server(dir);
		server.load(getClass().getClassLoader());
		return file;
	}
	
	/**
	 * Types the lines at the server's console and returns what it printed.
	 */
	private String type(String... lines)
	{
		// Drops earlier output, such as the "Enabling" line, so only these lines' output is
		// compared.
		out.reset();
		for(final String line : lines) server.handle(line);
		return out.toString(UTF_8);
	}
	
	@Test
	void firstStartWritesTheDefaultConfigAndAnswers() throws IOException
	{
		final File file = start(null);
		
		try(InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml"))
		{
			assertEquals(new String(bundled.readAllBytes(), UTF_8), Files.readString(file.toPath()));
		}
		// With no server.properties the stub names the server Unknown Server, and '§6' and '§r'
		// come from the colour codes translated in the responder name.
		assertEquals("<Steve> hello\n§6[Bot]§r Hello Steve, welcome to Unknown Server! Be kind and do not grief.\n", type("Steve: hello"));
	}
	
	@Test
	void answersQuestionsOnlyAndShowsUsage() throws IOException
	{
		start(null);
		
		// The echoed chat keeps its spaces and capitals, yet the question still matches.
		assertEquals("<Alex>   HELLO \n§6[Bot]§r Hello Alex, welcome to Unknown Server! Be kind and do not grief.\n", type("Alex:   HELLO "));
		assertEquals("<Alex> who should I ask?\n§6[Bot]§r Ask Alex.\n", type("Alex: who should I ask?"));
		assertEquals("<Alex> hello there\n", type("Alex: hello there"));
		// The executor rejects the unknown argument, so the stub prints the plugin.yml usage with
		// <command> replaced by the label.
		assertEquals("/chatresponder reload\n", type("chatresponder foo"));
	}
	
	@Test
	void reloadReadsTheEditedConfig() throws IOException
	{
		final File file = start(null);
		Files.writeString(file.toPath(), "responder: Bot\nquestion:\n  - 'ping#pong'\nresponse:\n  - 'pong,Pong!'\n");
		
		assertEquals("chat responder successfully reloaded!\n", type("chatresponder reload"));
		assertEquals("<Steve> ping\nBot Pong!\n", type("Steve: ping"));
		// The reload replaced the entries, so the default greeting no longer answers.
		assertEquals("<Steve> hello\n", type("Steve: hello"));
	}
	
	@Test
	void questionWrittenWithCapitalsAnswers() throws IOException
	{
		// Leading space and capitals in the configured question still match the lower-case chat.
		start("responder: Bot\nquestion:\n  - ' Hello #greet'\nresponse:\n  - 'greet,Hi'\n");
		
		assertEquals("<Steve> hello\nBot Hi\n", type("Steve: hello"));
	}
}
