package util;

public class StringUtils {

    /**
     * Gives "" for null or the text "null", else the value itself.
     */
    public static String removeNullStrings(String value) {
        return value == null || value.equals("null") ? "" : value;
    }
}
