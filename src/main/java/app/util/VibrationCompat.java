/*
 * Sets notification usage on a vibration-attributes builder and returns the same builder for
 * chaining.
 */
package app.util;

import android.os.VibrationAttributes;

public final class VibrationCompat {
    public static VibrationAttributes.Builder applyUsage(VibrationAttributes.Builder builder) {
        return builder.setUsage(VibrationAttributes.USAGE_NOTIFICATION);
    }
}
