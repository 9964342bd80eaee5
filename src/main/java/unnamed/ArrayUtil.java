/*
 * Copies arrays into new growable ArrayLists, so later changes to a list leave the array
 * untouched.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    public static List<String> toList(String[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static List<Integer> toList(int[] items) {
        // Presized to the array length; each int is boxed to an Integer as it is added.
        ArrayList<Integer> list = new ArrayList<>(items.length);
        for (int item : items) {
            list.add(item);
        }
        return list;
    }
}
