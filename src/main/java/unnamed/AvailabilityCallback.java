package unnamed;

import android.hardware.camera2.CameraManager;

/**
 * Hears when cameras become available or unavailable, once registered with a CameraManager.
 */
public class AvailabilityCallback extends CameraManager.AvailabilityCallback {
}
