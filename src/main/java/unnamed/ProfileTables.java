package unnamed;

import java.util.LinkedHashMap;

/**
 * One static table for the whole process; it is not synchronized.
 */
public final class ProfileTables {
    /**
     * Each camera's profile by camera id; filled by the app.
     */
    public static final LinkedHashMap<String, Profile> table = new LinkedHashMap<>();

    private ProfileTables() {
    }
}
