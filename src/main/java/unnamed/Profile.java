package unnamed;

import android.util.Size;

import java.util.Set;

/**
 * A camera's recording profile: the sizes it records at.
 */
public final class Profile {
    private final Set<Size> sizes;

    public Profile(Set<Size> sizes) {
        this.sizes = sizes;
    }

    public boolean supportsSize(int width, int height) {
        // Matches exact width and height; 1920 by 1080 does not match 1080 by 1920.
        return sizes.contains(new Size(width, height));
    }
}
