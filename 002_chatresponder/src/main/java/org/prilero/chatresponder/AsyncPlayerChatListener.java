/*
 * Appends a configured reply to the player's own chat message. The trimmed, lowercased message is
 * first looked up as an exact key in the plugin's question table. Only on a miss are the look-for
 * entries scanned in order, and the first one that matches chooses the reply. formatResponse then
 * fills the placeholders and rewrites the message.
 */
package org.prilero.chatresponder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChatListener implements Listener {
    ChatResponder plugin;
    AsyncPlayerChatListener(ChatResponder plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {
        // Synchronous chat events are skipped, so replies are only added to events fired off the
        // main thread.
        if(!event.isAsynchronous()) return;
        if(!plugin.isOn()) return;
        try {
            String s = event.getMessage().trim().toLowerCase();
            if(!plugin.questionList.containsKey(s)) {
                // i tracks the position in lookForList so that it indexes the matching entry of
                // the parallel lookForResponseList.
                int i = 0;
                // One per event, as chat events run on several threads at once.
                RegExResponder regEx = new RegExResponder();
                // look for anything containing any of these words
                for(String lf : plugin.lookForList) {
                    // For "hello, server" the pattern is ^(?=.*\bhello\b)(?=.*\bserver\b).*$, so
                    // each listed word must appear as a whole word, in any order; the words go
                    // into the regex unescaped.
                    regEx.searchPatternInString(regEx.makePatternFromDelimited(lf, ","), s.trim(), false);
                    if(regEx.isFound()) {
                        String r = plugin.responseList.get(plugin.pickOneResponseID(plugin.lookForResponseList.get(i)));
                        formatResponse(r, event);
                        return;
                    }
                    i++;
                }
            } else {
                // Response keys never contain a comma, so a hit here means the value is a single
                // ID and pickOneResponseID returns it unchanged.
                if(plugin.responseList.containsKey(plugin.questionList.get(s))) {
                    //normal response
                    String r = plugin.responseList.get(plugin.pickOneResponseID(plugin.questionList.get(s)));
                    formatResponse(r,event);
                } else if(plugin.questionList.get(s).contains(",")) {
                    //response could be one of the list
                    String rID = plugin.pickOneResponseID(plugin.questionList.get(s));
                    // A randomly picked ID with no response text leaves the message as it was.
                    if(plugin.responseList.containsKey(rID)) {
                        String r = plugin.responseList.get(rID);
                        formatResponse(r, event);
                    }
                }
            }
        } catch(Exception e) {
            // Any failure while matching or formatting is only logged, and the chat message goes
            // through unchanged.
            System.out.println("ChatResponder ran into an error: " + e.getMessage());
        }
    }

    /**
     * Each placeholder is replaced at every occurrence; the built-ins run first, so a user-defined
     * entry sharing a built-in name such as uuid finds nothing left to replace.
     */
    private void formatResponse(String r, AsyncPlayerChatEvent event) {
        if(r.contains("<%playername%>")) {
            r = r.replace("<%playername%>", event.getPlayer().getName());
        }
        if(r.contains("<%playerdisplayname%>")) {
            r = r.replace("<%playerdisplayname%>", event.getPlayer().getDisplayName());
        }
        if(r.contains("<%servername%>")) {
            r = r.replace("<%servername%>", plugin.getServer().getServerName());
        }
        if(r.contains("<%serverdate%>")) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
            r = r.replace("<%serverdate%>", formatter.format(Calendar.getInstance().getTime()));
        }
        if(r.contains("<%servertime%>")) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            r = r.replace("<%servertime%>", formatter.format(Calendar.getInstance().getTime()));
        }
        if(r.contains("<%uuid%>")) {
            r = r.replace("<%uuid%>", event.getPlayer().getUniqueId().toString());
        }
        if(r.contains("<%randomuser%>")) {
            r = r.replace("<%randomuser%>", plugin.getRandomUser());
        }
        String keyWord;
        for(String u : plugin.userDefinedList) {
            // For the entry "rules,Be nice, please" the keyword is <%rules%> and the text is
            // everything after the first comma, "Be nice, please".
            keyWord = "<%" + u.substring(0, u.indexOf(',')) + "%>";
            if(r.contains(keyWord)) {
                r = r.replace(keyWord, u.substring(u.indexOf(',') + 1));
            }
        }
        // The reply goes after a newline inside the player's own message, prefixed by the
        // responder name; & colour codes in both are turned into chat colours.
        event.setMessage(event.getMessage() + '\n' + ChatColor.translateAlternateColorCodes('&', plugin.responder) + " " + ChatColor.translateAlternateColorCodes('&', r));
    }
}
