/*
 * Wraps one CameraManager in a final field so it can be passed along.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

public final class CameraHolder {
    public final CameraManager cameraManager;

    public CameraHolder(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }
}
