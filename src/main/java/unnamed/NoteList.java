package unnamed;

import java.util.ArrayList;

/**
 * The names of the fields that a reading lacks.
 */
public final class NoteList extends ArrayList<String> {
    /**
     * The capacity only presizes the list; it still grows past it.
     */
    public NoteList(int capacity) {
        super(capacity);
    }
}
