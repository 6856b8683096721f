// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit;

public final class ChatColor {
    private ChatColor() {
    }

    /**
     * Turns altColorChar followed by a colour or format code (0-9, a-f, k-o, r, in either case)
     * into '§' and that code in lower case; anything else stays as it is.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] b = textToTranslate.toCharArray();
        for(int i = 0; i < b.length - 1; i++) {
            if(b[i] == altColorChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(b[i + 1]) >= 0) {
                b[i] = '§';
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }
}
