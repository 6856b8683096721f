package org.prilero.chatresponder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a case-insensitive regex search and remembers whether the most recent search matched.
 */
public class RegExResponder {
    // Keeps track of whether there is a match.
    private boolean lastSearchFound = false;

    /**
     * Any value passed in print, even false, silences console output; only a call with no extra
     * argument prints.
     */
    public  void searchPatternInString(String patternString, String inputString, boolean... print) {

        // This is the main method that takes a pattern string,
        // searches the input string, and reports results. Compile
        // the regular expression and setup the matcher to find the
        // specified pattern in the input string.
        Pattern pattern =
                Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputString);
        // Reset on each call so isFound reflects this search alone.
        lastSearchFound = false;
        // While other potential matches exist, use the matcher to find the
        // next potential match, and report the results. Note: the
        // group() method returns the input subsequence matched by the
        // previous match.
        //
        while (matcher.find()) {
            if(print.length == 0) System.out.println(
                    "I found the text "+
                            matcher.group() +
                            " starting at " +
                            "index "+ matcher.start() +
                            " and ending at index "+
                            matcher.end()  );
            lastSearchFound = true;
        }
        // If no potential matches were found, then report whether or not
        // the search was successful.
        if (lastSearchFound == false) {
            if(print.length == 0) System.out.println("No match found.");
        }
    }

    public boolean isFound() {
        return lastSearchFound;
    }

    // This method takes a delimited string of search words
    // as the input string and creates a regular expression
    // that finds all strings that match the characters before
    // the first delimiter (if found), after the last delimiter
    // (if found), and between delimiters (if one or more
    // delimiters are found).
    //
    public String makePatternFromDelimited( String inputString,
                                            String delimiter) {
        // String buffer for building the final pattern.
        StringBuilder sbPattern = new StringBuilder();

        // Regular expression string components that are inserted
        // before and after each search word.
        String beginWith = "(?=.*\\b";
        // Each word becomes a lookahead, so "hi, hello" yields "^(?=.*\bhi\b)(?=.*\bhello\b).*$",
        // requiring both whole words anywhere; words go in unescaped, so regex symbols in them act
        // as syntax.
        String endWith = "\\b)";

        // Copy the input string word-by-word into the String array
        // Separate the words as found between the delimiters.
        //
        String[] sArray = inputString.split(delimiter);

        // For each word, insert the "begins with" and "ends with"
        // regular expression strings.
        //
        sbPattern.append("^");
        for (String s:sArray) {
            // Trim the leading and trailing blanks.
            // If no word remains, repeat the loop.
            s = s.trim();
            // Empty pieces are skipped; if every piece is empty the pattern is "^.*$", which
            // matches any input.
            if (s.length() <= 0) {
                continue;
            }
            sbPattern.append(beginWith);
            sbPattern.append(s);
            sbPattern.append(endWith);
        }
        sbPattern.append(".*$");

        return sbPattern.toString();
    }
}
