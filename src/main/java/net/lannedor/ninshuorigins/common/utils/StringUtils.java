package net.lannedor.ninshuorigins.common.utils;

public class StringUtils {

    /**
     * Turns a constant name into words: "HIDDEN_LEAF" gives "Hidden Leaf", "aburame" gives
     * "Aburame".
     */
    public static String getFormatedWord(String word) {
        StringBuilder out = new StringBuilder();
        for (String part : word.split("[_\\s]+")) {
            if (part.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1).toLowerCase());
        }
        return out.toString();
    }
}
