// Stand-in for anet.channel.util.StringUtils (Alibaba's networking library bundled with the Umeng
// push SDK), which no registry serves: only the blank checks this app calls.
package anet.channel.util;

public class StringUtils {

    private StringUtils() {
    }

    /** True for null, "" and strings of whitespace only. */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
