package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * True when the text is empty or only white space.
     */
    public static boolean isBlank(CharSequence text) {
        // A null text throws here rather than counting as blank.
        return text.toString().isBlank();
    }

    /**
     * The text without leading and trailing white space.
     */
    public static CharSequence trim(CharSequence text) {
        // strip, unlike trim, also removes Unicode white space above the space character.
        return text.toString().strip();
    }

    /**
     * The parts of text between the delimiters, empty parts included; text with no delimiter is
     * one part.
     */
    public static List<String> split(String text, String[] delimiters) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        while (true) {
            int next = -1;
            String found = null;
            for (String delimiter : delimiters) {
                int at = text.indexOf(delimiter, start);
                // Takes the earliest delimiter; when two start at the same place, the one listed
                // first wins.
                if (at >= 0 && (next < 0 || at < next)) {
                    next = at;
                    found = delimiter;
                }
            }
            if (found == null) {
                parts.add(text.substring(start));
                return parts;
            }
            parts.add(text.substring(start, next));
            // Resumes after the delimiter, so "a,,b" split on "," gives "a", "", "b".
            start = next + found.length();
        }
    }

    public static Long toLongOrNull(String text) {
        try {
            // Accepts a leading sign but no spaces; null also gives null, since parseLong throws
            // NumberFormatException for it.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer toIntOrNull(String text) {
        try {
            // As with longs, null text or text out of the int range gives null.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // An over-long prefix gives false rather than throwing.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }

    /**
     * The text after the first delimiter; empty when the delimiter is missing.
     */
    public static String substringAfter(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        // For "k=v=w" and '=', gives "v=w".
        return index < 0 ? "" : text.substring(index + 1);
    }
}
