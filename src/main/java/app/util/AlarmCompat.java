/*
 * Two thin platform wrappers: one schedules an exact alarm that may fire while the device idles,
 * the other queries the cleartext traffic policy.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.security.NetworkSecurityPolicy;

public final class AlarmCompat {
    public static void scheduleExactAlarm(
            AlarmManager alarmManager,
            long triggerAtMillis,
            PendingIntent operation) {
        // RTC_WAKEUP treats triggerAtMillis as wall-clock epoch milliseconds and wakes the device
        // when the alarm fires.
        alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                operation);
    }

    /** Queries the cleartext traffic policy; the result is not used. */
    public static void checkCleartextPolicy(NetworkSecurityPolicy policy) {
        policy.isCleartextTrafficPermitted();
    }
}
