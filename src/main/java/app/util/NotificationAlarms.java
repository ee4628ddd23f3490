/*
 * Builds the PendingIntent that starts the notification service when the periodic check alarm
 * fires.
 */
package app.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import net.zaldatec.notification_checker.service.ServiceNotification;

public final class NotificationAlarms {
    public static final Uri alarmUri = Uri.parse("alarm://notification-checker.example");

    public static PendingIntent createPendingIntent(final Context context) {
        final Intent intent = new Intent(context, ServiceNotification.class);
        intent.setAction("net.sample_dev.notification_checker.action.GET_ACTIVE_NOTIFICATIONS");
        // The fixed data URI and request code 0 make every call produce an equal intent, so with
        // FLAG_UPDATE_CURRENT the same PendingIntent comes back each time, and an earlier alarm
        // can be cancelled with a freshly built one.
        final Uri uri = Uri.withAppendedPath(alarmUri, "0");
        intent.setData(uri);
        final int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return PendingIntent.getService(context, 0, intent, flag);
    }
}
