package unnamed;

import android.content.Context;

public final class PermissionChecker {
    private PermissionChecker() {
    }

    /**
     * 0 (PackageManager.PERMISSION_GRANTED) when this app holds the permission, else -1.
     */
    public static int checkPermission(Context context, String permission) {
        // Checks this app's own grant, not that of a calling process.
        return context.checkSelfPermission(permission);
    }
}
