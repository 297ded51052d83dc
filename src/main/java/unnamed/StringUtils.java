/*
 * Small text helpers: word capitalization, URL encoding with "%20" for spaces, newline-joined
 * building and truncation with an ellipsis.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    /**
     * A null input returns "". Any non-letter, not just a space, starts a new word: "o'neil-SMITH"
     * becomes "O'Neil-Smith", and "3rd" becomes "3Rd".
     */
    public static String capitalizeWords(String str) {
        String capValue;
        if (str == null) {
            capValue = "";
        } else {
            char[] charArray = str.toCharArray();
            boolean foundSpace = true;
            for (int i = 0; i < charArray.length; i++) {
                if (Character.isLetter(charArray[i])) {
                    if (foundSpace) {
                        charArray[i] = Character.toUpperCase(charArray[i]);
                        foundSpace = false;
                    } else {
                        charArray[i] = Character.toLowerCase(charArray[i]);
                    }
                } else {
                    foundSpace = true;
                }
            }
            capValue = String.valueOf(charArray);
        }
        return capValue;
    }

    public static String urlEncode(String value) {
        String result = null;
        try {
            result = URLEncoder.encode(value, "utf-8");
            // URLEncoder uses form encoding, which turns spaces into "+". Literal plus signs were
            // already encoded as "%2B", so only spaces change: "a b+c" becomes "a%20b%2Bc".
            result = result.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void appendLine(StringBuilder haystack, String str) {
        // A newline goes only between lines, never before the first one.
        if (haystack.length() == 0) {
            haystack.append(str);
        } else {
            haystack.append("\n").append(str);
        }
    }

    public static void appendLocalizedLine(BaseScreen activity, StringBuilder haystack, String str) {
        // The capitalized text is the format argument of the localized string resource.
        appendLine(haystack, activity.getString(R.string.need_help_message_2, capitalizeWords(str)));
    }

    public static String truncate(String input, int maxLength) {
        String placeholder = "...";
        // With input length 10 and maxLength 8, the result is the first 5 characters plus "...",
        // which is 8 in all. When truncation happens, maxLength must be at least 3, or substring
        // gets a negative end.
        if (input != null && input.length() > maxLength && input.length() >= placeholder.length()) {
            return input.substring(0, maxLength - placeholder.length()).concat(placeholder);
        } else {
            return input;
        }
    }
}
