/*
 * Static helpers around a notification-listener service and its periodic check alarm, plus small
 * UI and formatting utilities. The alarm path shares the default preference file:
 * scheduleNextAlarm stores now plus the configured interval as alarmTimeMillis. resetAlarm then
 * cancels the previous PendingIntent from NotificationAlarms and, if enabled, re-arms it for the
 * stored time, recomputing that time first when it has already passed. The listener check reads
 * the secure setting on every call but rebuilds its package set only when the setting string
 * changes, sharing that cache across threads under a lock.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.zaldatec.notification_checker.R;
import net.zaldatec.notification_checker.service.ServiceNotification;
import net.zaldatec.notification_checker.ui.ActivitySetting;

public final class NotificationHelper {
    /** Guards the cached enabled-listener packages below. */
    private static final Object listenersLock = new Object();
    /** The last enabled_notification_listeners string the cache was built from. */
    private static String lastListeners;
    /** The packages of lastListeners; empty until first built. */
    private static HashSet<String> listenerPackages = new HashSet<>();

    /**
     * Returns true only when this package appears among the enabled notification listeners and a
     * ServiceNotification is also listed as running; either condition alone gives false.
     */
    public static boolean isNotificationListenerEnabled(final Context context) {
        final Object lock = listenersLock;
        final String enabledListeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        final HashSet<String> packageNames;
        // 有効なリスナーのパッケージ名一覧は設定値が変わった時だけ作り直す
        synchronized (lock) {
            // A null setting keeps the previous cache, which before any rebuild is the empty set,
            // so the result is false; an unchanged string skips the rebuild.
            if (enabledListeners != null && !enabledListeners.equals(lastListeners)) {
                // Limit -1 keeps trailing empty entries, and unflattenFromString returns null for
                // those and for any entry without a slash, so they are skipped; for example
                // "a.b/.S:c.d/c.d.L" yields {a.b, c.d}.
                final String[] components = enabledListeners.split(":", -1);
                final HashSet<String> set = new HashSet<>(components.length);
                for (String component : components) {
                    final ComponentName componentName = ComponentName.unflattenFromString(component);
                    if (componentName != null) {
                        set.add(componentName.getPackageName());
                    }
                }
                // The set is replaced rather than mutated, so a reference copied out under the
                // lock stays consistent after the lock is released.
                listenerPackages = set;
                lastListeners = enabledListeners;
            }
            packageNames = listenerPackages;
        }
        if (packageNames.contains(context.getPackageName())) {
            final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                String className = ServiceNotification.class.getName();
                // Integer.MAX_VALUE asks for every running service the platform reports; a
                // class-name match is enough, and the package is not compared.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (service.service.getClassName().equals(className)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Enables or disables the notification listener component, without killing the app.
     */
    public static void setListenerEnabled(final Context context, final boolean enabled) {
        // DONT_KILL_APP applies the change without stopping the running process; a disabled
        // component cannot be started by the system until it is enabled again.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, ServiceNotification.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 次回アラームを設定時刻から計算して保存
     *
     * @param context アプリケーションコンテキスト
     * @return 計算された次回アラーム時刻（ミリ秒）
     */
    public static long scheduleNextAlarm(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
            context.getPackageName() + "_preferences",
            Context.MODE_PRIVATE
        );

        // 設定から取得間隔を計算
        long startTime = System.currentTimeMillis();
        // An unparsable interval counts as zero minutes, so the stored time becomes now; for
        // example "15" adds 900000 ms.
        long durationMillis = TimeUnit.MINUTES.toMillis(
            parseIntOrZero(pref.getString("interval_minute",
                    context.getString(R.string.default_interval_minute)))
        );
        long estimateTime = startTime + durationMillis;

        // SharedPreferencesにアラーム時刻を保存
        SharedPreferences.Editor editor = pref.edit();
        // apply writes to disk asynchronously, but the in-memory preferences return the new value
        // at once, which resetAlarm relies on when it reads this key back.
        editor.putLong("alarmTimeMillis", estimateTime);
        editor.apply();

        return estimateTime;
    }

    /**
     * Cancels any pending check alarm, then, when the enable preference is true, arms a new one at
     * alarmTimeMillis using one of three scheduling modes; an exception in either phase is printed
     * and leaves that phase undone.
     */
    public static void resetAlarm(final Context context) {

        // 以前のアラームは残ったままなので、新しくセットする前にきれいにする。
        SharedPreferences pref = context.getSharedPreferences(
            context.getPackageName() + "_preferences",
            Context.MODE_PRIVATE
        );
        try {
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // Cancellation matches the earlier alarm because createPendingIntent builds an
                // intent equal to the one used when arming.
                alarmManager.cancel(NotificationAlarms.createPendingIntent(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pref.getBoolean("enable", false)) {
            try {
                final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null) {
                    return;
                }

                // アラーム時刻を取得
                SharedPreferences pref2 = context.getSharedPreferences(
                    context.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE
                );
                // A missing value reads as 0, which is always in the past, so the first run
                // computes a fresh time.
                long triggerAt = pref2.getLong("alarmTimeMillis", 0);

                // アラーム時刻が過ぎていた場合
                if (System.currentTimeMillis() > triggerAt) {
                    triggerAt = scheduleNextAlarm(context);
                }

                // 正確なタイマーを使う設定なら最初はアラームクロックとする
                if (pref2.getBoolean("use_alarm_clock", false)) {
                    Intent intent = new Intent(context, ActivitySetting.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    int flag;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                    } else {
                        flag = PendingIntent.FLAG_UPDATE_CURRENT;
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one activity PendingIntent
                    // across calls, updating it rather than creating another.
                    PendingIntent activityIntent = PendingIntent.getActivity(context, 0, intent, flag);
                    android.app.AlarmManager.AlarmClockInfo ac =
                            new android.app.AlarmManager.AlarmClockInfo(triggerAt, activityIntent);
                    alarmManager.setAlarmClock(ac, NotificationAlarms.createPendingIntent(context));
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        triggerAt,
                        NotificationAlarms.createPendingIntent(context)
                    );
                } else {
                    AlarmCompat.scheduleExactAlarm(
                        alarmManager,
                        triggerAt,
                        NotificationAlarms.createPendingIntent(context)
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From M onward, returns at once when use_alarm_clock is set. Otherwise, if the app is already
     * exempt, it returns when always is true and opens the general battery-optimization list when
     * false; if not exempt, it opens the per-app exemption request for this package. Below M
     * nothing happens.
     */
    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimization(final Activity activity, boolean always) {
        // アラームクロックモード（正確なタイマー）使用時はバッテリー最適化除外をスキップ
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            android.content.SharedPreferences pref = activity.getSharedPreferences(
                activity.getPackageName() + "_preferences",
                android.content.Context.MODE_PRIVATE
            );
            if (pref.getBoolean("use_alarm_clock", false)) {
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = ContextCompat.getSystemService(activity, PowerManager.class);
            if (pm != null) {
                try {
                    Intent intent;
                    if (pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                        if (true == always) {
                            return;
                        } else {
                            intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        }
                    } else {
                        intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    }
                    activity.startActivity(intent);
                    // Passing 0 and 0 suppresses the transition animation for the launched screen.
                    activity.overridePendingTransition(0, 0);
                } catch (Exception e) {
                    // Battery optimization exemption request failed
                }
            }
        }
    }

    /**
     * Returns true when the current minute lies outside the window that starts at the from-time
     * (inclusive) and ends at the to-time (exclusive), both set on today's calendar in the default
     * time zone; seconds and milliseconds are zeroed, so only whole minutes count.
     */
    public static boolean isOutsideTimeWindow(
        final int fromHour, final int fromMinute,
        final int toHour, final int toMinute
    ) {
        final long timeMillis = System.currentTimeMillis();

        final Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(timeMillis);
        calendarNow.set(Calendar.SECOND, 0);
        calendarNow.set(Calendar.MILLISECOND, 0);
        final long timeNow = calendarNow.getTimeInMillis();

        final Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTimeInMillis(timeMillis);
        calendarFrom.set(Calendar.HOUR_OF_DAY, fromHour);
        calendarFrom.set(Calendar.MINUTE, fromMinute);
        calendarFrom.set(Calendar.SECOND, 0);
        calendarFrom.set(Calendar.MILLISECOND, 0);
        final long timeFrom = calendarFrom.getTimeInMillis();

        final Calendar calendarTo = Calendar.getInstance();
        calendarTo.setTimeInMillis(timeMillis);
        calendarTo.set(Calendar.HOUR_OF_DAY, toHour);
        calendarTo.set(Calendar.MINUTE, toMinute);
        calendarTo.set(Calendar.SECOND, 0);
        calendarTo.set(Calendar.MILLISECOND, 0);
        long timeToTomorrow = calendarTo.getTimeInMillis();

        // Overnight window: for 22:00 to 06:00 the end moves to 06:00 tomorrow. At 23:00, now
        // stays today and falls inside, giving false. At 03:00, now is before 22:00, so it moves
        // to 03:00 tomorrow and is still inside. At 12:00 it moves to 12:00 tomorrow, past the
        // end, giving true.
        if (timeFrom > timeToTomorrow) {
            // fromTime is later than toTime. in other words move toTime for one day later for judgement.
            calendarTo.add(Calendar.DAY_OF_MONTH, 1);
            timeToTomorrow = calendarTo.getTimeInMillis();

            // check timeNow belongs to today or tomorrow.
            long timeNowTomorrow = timeNow;
            if (timeFrom > timeNow) {
                // timeNow is earlier than timeFrom. in other words move timeNow for one day later.
                calendarNow.add(Calendar.DAY_OF_MONTH, 1);
                timeNowTomorrow = calendarNow.getTimeInMillis();
            }

            return (timeNowTomorrow < timeFrom || timeNowTomorrow >= timeToTomorrow);
        }
        // Equal from and to times make the window empty, so every time is outside and the result
        // is true; for 09:00 to 17:00, 17:00 itself counts as outside.
        return (timeNow < timeFrom || timeNow >= timeToTomorrow);
    }

    /**
     * Formats the hour and minute in the default locale's short time style, such as 9:05 PM or
     * 21:05; the date part is today's and is not printed.
     */
    public static String formatTime(final int hour, final int minute) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return DateFormat.getTimeInstance(
                DateFormat.SHORT,
                Locale.getDefault()
        ).format(calendar.getTime());
    }

    /**
     * Opens the store page built by inserting myPkgName into the url_market_app format string; a
     * missing handler or a bad format is printed and ignored.
     */
    public static void openMarketApp(final FragmentActivity activity, final String myPkgName) {
        try {
            final Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(String.format(activity.getString(R.string.url_market_app), myPkgName))
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like openMarketApp but uses the url_market_developer format string.
     */
    public static void openDeveloperPage(final FragmentActivity activity, final String myPkgName) {
        try {
            final Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(String.format(activity.getString(R.string.url_market_developer), myPkgName))
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts any Context: FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and
     * the animation override applies only when the context is an Activity.
     */
    public static void openPrivacyPolicy(final Context context) {
        try {
            final Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.url_privacy_policy))
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for null, blank, non-numeric or out-of-range text; for example "12" gives 12, "
     * 12" gives 0 because whitespace is rejected, and "3000000000" overflows int and gives 0.
     */
    public static int parseIntOrZero(String intString) {
        int result;
        try {
            result = Integer.parseInt(intString);
        } catch (Exception e) {
            // invalid input - set zero
            result = 0;
        }
        return result;
    }

    /**
     * Vibrates once for millis at default amplitude with notification usage; zero or negative
     * durations do nothing. The vibrator comes from VibratorManager on S and later. The call form
     * depends on the API level: VibrationAttributes on T and later, VibrationEffect with
     * AudioAttributes from O up to T, and the legacy duration call before O.
     */
    public static void vibrate(Context context, long millis) {
        if (millis > 0L) {
            final Vibrator vibrator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager vibratorManager =
                        (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                vibrator = vibratorManager.getDefaultVibrator();
            } else {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }

            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    VibrationAttributes vibrationAttributes = VibrationCompat.applyUsage(new VibrationAttributes.Builder()).build();

                    vibrator.vibrate(
                            VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE),
                            vibrationAttributes
                    );

                } else {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                                VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE),
                                audioAttributes
                        );
                    } else {
                        vibrator.vibrate(millis, audioAttributes);
                    }
                }
            }
        }
    }
}
