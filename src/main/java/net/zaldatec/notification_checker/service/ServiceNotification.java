/*
 * Alerts the user about notifications still showing when the service is started with the
 * GET_ACTIVE_NOTIFICATIONS action. onCreate loads AppPreferences into settings, which every later
 * method reads, and announces the service with a CREATE_NOTIFICATION_SERVICE broadcast.
 * onStartCommand checks the enabled flag and an optional exclusion time window, calls
 * alertActiveNotifications, and then schedules and resets the alarm. alertActiveNotifications
 * fires at most one alert per call, for the first qualifying notification from a selected package,
 * using a wake lock, vibration and an optional ringtone.
 */
package net.zaldatec.notification_checker.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import common.AppPreferences;

import java.util.HashSet;
import java.util.Set;

import app.util.NotificationHelper;

public class ServiceNotification extends NotificationListenerService {
    public static final int NO_FLAGS = 0;

    /**
     * settings is null until onCreate runs, and the other methods dereference it without a check.
     */
    public AppPreferences settings;

    @Override
    public final void onNotificationPosted(final StatusBarNotification sbn) {
    }

    @Override
    public final void onNotificationRemoved(final StatusBarNotification sbn) {
    }

    public final void alertActiveNotifications() {
        try {
            final StatusBarNotification[] notifications = getActiveNotifications();
            if (notifications != null) {
                // Once set, alertExecuted makes the loop skip all remaining notifications, so at
                // most one alert fires per call even if several packages match.
                boolean alertExecuted = false;
                final boolean onlyClearable = settings.getBoolean("clearableOnly", true);
                for (final StatusBarNotification sbn : notifications) {
                    // With clearableOnly on, its default, notifications that cannot be cleared are
                    // ignored.
                    if (!sbn.isClearable() && onlyClearable) {
                        continue;
                    }
                    if (alertExecuted) {
                        continue;
                    }
                    // The selected package set is reread for each notification until one matches;
                    // the default empty set means nothing alerts.
                    final Set<String> enabledPackages = settings.preferences.getStringSet("enable_package_name", new HashSet<>());
                    final HashSet<String> packageNames = new HashSet<>(enabledPackages.size());
                    packageNames.addAll(enabledPackages);
                    if (packageNames.contains(sbn.getPackageName())) {
                        // The same millisecond value sets both the vibration length and the
                        // partial wake lock timeout.
                        final int milliseconds = NotificationHelper.parseIntOrZero(settings.getVibrateTime());
                        final String uriRingtone = settings.preferences.getString("notification_ringtone", "");
                        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        if (pm != null) {
                            // screenOn picks a bright lock that wakes the display for the screen
                            // time, otherwise a partial lock held for the vibration time; both use
                            // a timeout, so they release on their own.
                            if (settings.getBoolean("screenOn", false)) {
                                @SuppressWarnings("deprecation") final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "myapp:notification_checker");
                                wakeLock.acquire(NotificationHelper.parseIntOrZero(settings.getScreenTime()));
                            } else {
                                final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:notification_checker");
                                wakeLock.acquire(milliseconds);
                            }
                        }
                        NotificationHelper.vibrate(getApplicationContext(), milliseconds);
                        // An empty ringtone URI, the default, skips sound; ringtone errors are
                        // caught here, so alertExecuted is still set.
                        if (! TextUtils.isEmpty(uriRingtone)) {
                            try {
                                final Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse(uriRingtone));
                                if (ringtone != null) {
                                    final AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
                                    audioAttributesBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                                    ringtone.setAudioAttributes(audioAttributesBuilder.build());
                                    ringtone.play();
                                }
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }

                        alertExecuted = true;
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        try {
            if (intent != null) {
                final String action = intent.getAction();
                if ("net.sample_dev.notification_checker.action.GET_ACTIVE_NOTIFICATIONS".equals(action)) {
                    boolean enabled = settings.isEnabled();
                    // The exclusion check runs only when alerts are enabled; the defaults make the
                    // window 00:00 to 06:00.
                    if (enabled && settings.getBoolean("enableExclusion", true)) {
                        final int hour1 = settings.preferences.getInt("exclusionHour1", 0);
                        final int minute1 = settings.preferences.getInt("exclusionMinute1", 0);
                        final int hour2 = settings.preferences.getInt("exclusionHour2", 6);
                        final int minute2 = settings.preferences.getInt("exclusionMinute2", 0);
                        // isOutsideTimeWindow now decides enabled, so no alert fires inside the
                        // window.
                        enabled = NotificationHelper.isOutsideTimeWindow(hour1, minute1, hour2, minute2);
                    }
                    if (enabled) {
                        alertActiveNotifications();
                    }

                    // Rescheduling runs whether or not an alert fired, but only for this action.
                    NotificationHelper.scheduleNextAlarm(getApplicationContext());
                    NotificationHelper.resetAlarm(getApplicationContext());
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // START_NOT_STICKY tells the system not to restart the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        settings = new AppPreferences(getApplicationContext());
        sendBroadcast(new Intent("net.sample_dev.notification_checker.action.CREATE_NOTIFICATION_SERVICE"));
    }
}
