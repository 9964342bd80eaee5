package unnamed;

/**
 * Reads the shared table directly; no copy is made.
 */
public final class ProfileRegistry {
    /**
     * The camera's profile, or null when it has none.
     */
    public static Profile find(String cameraId) {
        return ProfileTables.table.get(cameraId);
    }
}
