/*
 * Splits a string into fields at each separator; text with no separator gives one field.
 */
package unnamed;

import java.util.Vector;

final class StringUtils {

    /** Splits text at each separator; empty fields are kept as "". */
    static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        // The tail after the last separator is always added, so "a~" gives "a" and "".
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
