package org.prilero.chatresponder;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
class ChatResponderTest {
    /**
     * Translated responder prefix from the bundled config, trailing space included.
     */
    private static final String BOT = "§6[Bot]§r ";
    @TempDir
    File dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private Server server;

    @AfterEach
    void restore() {
        System.setOut(console);
    }

    /**
     * Starts the server in dir with this plug-in, after writing config.yml when one is given.
     */
    private File start(String config) throws IOException {
        File file = new File(dir, "plugins/ChatResponder/config.yml");
        if(config != null) {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
        System.setOut(new PrintStream(out, true, UTF_8));
        server = new Server(dir);
        server.load(getClass().getClassLoader());
        return file;
    }

    /**
     * Types the lines at the server's console and returns what it printed.
     */
    private String type(String... lines) {
        out.reset();
        for(String line : lines) {
            server.handle(line);
        }
        return out.toString(UTF_8);
    }

    @Test
    void firstStartWritesTheDefaultConfigAndAnswers() throws IOException {
        File file = start(null);

        try(InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            assertEquals(new String(bundled.readAllBytes(), UTF_8), Files.readString(file.toPath()));
        }
        // Surrounding spaces and capitals in the chat do not stop the match; the echo keeps them.
        assertEquals("<Steve>  Hello \n" + BOT + "Hello Steve, welcome to Unknown Server!\n", type("Steve:  Hello "));
    }

    @Test
    void questionWithIdListAnswersOneOfThem() throws IOException {
        start(null);

        String said = type("Steve: tell me a joke");
        // Either joke is accepted, so the test does not depend on which id is picked.
        assertTrue(said.equals("<Steve> tell me a joke\n" + BOT + "Why did the creeper cross the road? To get to the other ssss-ide.\n")
                || said.equals("<Steve> tell me a joke\n" + BOT + "I would tell you a joke about lava, but you would not dig it.\n"), said);
    }

    @Test
    void lookForNeedsAllWordsWholeAndTheFirstEntryWins() throws IOException {
        start(null);

        assertEquals("<Steve> What IP has this server?\n" + BOT + "Ask an admin for the address of Unknown Server.\n", type("Steve: What IP has this server?"));
        // Only checked with contains because the reply goes on with the server time, which
        // changes.
        assertTrue(type("Steve: is the server up").contains(BOT + "Unknown Server runs. Server time: "));
        // "servers" is not the whole word "server", so no entry matches and only the echo appears.
        assertEquals("<Steve> servers ip\n", type("Steve: servers ip"));
    }

    @Test
    void reloadReadsTheEditedConfig() throws IOException {
        File file = start(null);
        Files.writeString(file.toPath(), "responder: Bot\nquestion:\n  - 'ping#pong'\nresponse:\n  - 'pong,Pong!'\n");

        assertEquals("chat responder successfully reloaded!\n", type("chatresponder reload"));
        assertEquals("<Steve> ping\nBot Pong!\n", type("Steve: ping"));
        assertEquals("<Steve> hello\n", type("Steve: hello"));

        // with look-for lines only, a reload drops the entries no longer there
        Files.writeString(file.toPath(), "responder: Bot\nquestion:\n  - '<%lookfor%>ping#pong'\nresponse:\n  - 'pong,Pong!'\n");
        // Output is not checked here; this reload only puts the ping look-for entry in place.
        type("chatresponder reload");
        Files.writeString(file.toPath(), "responder: Bot\nquestion:\n  - '<%lookfor%>pong#pong'\nresponse:\n  - 'pong,Pong!'\n");
        // Both lines go through one type call, so the reload message and the unanswered ping are
        // captured together.
        assertEquals("chat responder successfully reloaded!\n<Steve> ping\n", type("chatresponder reload", "Steve: ping"));
    }

    @Test
    void offAndOnWithStatus() throws IOException {
        start(null);

        // The console sender is System.out::println, so the status has no prefix; while off, hello
        // gets only its echo.
        assertEquals("chat responder is currently not running.\n<Steve> hello\n", type("chatresponder off", "chatresponder", "Steve: hello"));
        // "/chatresponder" from a player is dispatched as a command, and Player.sendMessage adds
        // the "[to Steve]" prefix.
        assertEquals("[to Steve] chat responder is currently running.\n<Steve> hello\n" + BOT + "Hello Steve, welcome to Unknown Server!\n",
                type("chatresponder on", "Steve: /chatresponder", "Steve: hello"));
        // "of" is no known argument, so the usage listing the three options is printed.
        assertEquals("/chatresponder [reload|on|off]\n", type("chatresponder of"));
    }

    @Test
    void questionWithoutHashDisablesThePlugin() throws IOException {
        start("responder: Bot\nquestion:\n  - 'hello'\nresponse:\n  - 'greet,Hi'\n");

        // Read from the whole buffer because the error is printed while the plug-in is enabled,
        // before any type call resets it.
        assertTrue(out.toString(UTF_8).contains("ChatResponder ran into an error while attempting to build the question list."));
        // A disabled plug-in's handlers are skipped and dispatch no longer finds its command, so
        // chat is only echoed and the command is unknown.
        assertEquals("<Steve> hello\nUnknown command.\n", type("Steve: hello", "chatresponder"));
    }
}
