/*
 * Starts the notification service the way the armed alarm would and checks what one firing does:
 * whether it alerts, how, and which alarm it arms next. at sets a local wall time, fire stores
 * settings, arms the alarm and starts the service with that alarm's intent and one active
 * notification, and alerts reports whether a wake lock was taken. The tests cover sound, vibration
 * and wake lock, screen wake with alarm-clock mode, the creation broadcast, an exclusion window
 * across midnight, and the package and ongoing filters.
 */
package net.zaldatec.notification_checker.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;

import app.util.NotificationHelper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** app.util is instrumented so that its System.currentTimeMillis follows the test clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.util")
public class ServiceNotificationTest {
    static final String PICKED = "com.example.picked";
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    long now;

    void at(int day, int hour, int minute) {
        // The date is taken in the system time zone, so hours given here are local wall times;
        // at(2, 12, 0) is noon on 2 January 1970.
        now = LocalDateTime.of(1970, 1, day, hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        SystemClock.setCurrentTimeMillis(now);
    }

    ScheduledAlarm alarm() {
        // peekNextScheduledAlarm leaves the alarm in place, so alarm() can be called several times
        // in one test.
        return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    static int wakeLockFlags() {
        // WakeLock has no public getter for its flags, so the private mFlags field of the latest
        // lock is read by reflection.
        return ReflectionHelpers.getField(ShadowPowerManager.getLatestWakeLock(), "mFlags");
    }

    /** Checking on, PICKED picked: starts the service from the armed alarm, one notification active. */
    void fire(String pkg, boolean ongoing) {
        prefs.edit().putBoolean("enable", true).putString("vibrate_time", "500")
                .putStringSet("enable_package_name", Collections.singleton(PICKED)).commit();
        // Arms the next alarm from the stored settings and the current clock; the service below is
        // built from the intent saved in that alarm's PendingIntent.
        NotificationHelper.resetAlarm(app);
        ServiceController<ServiceNotification> c = Robolectric.buildService(ServiceNotification.class,
                shadowOf(alarm().operation).getSavedIntent()).create();
        Notification n = new Notification();
        n.flags = ongoing ? Notification.FLAG_ONGOING_EVENT : 0;
        shadowOf(c.get()).addActiveNotification(pkg, 1, n);
        c.startCommand(0, 1);
    }

    /** Whether firing alerts; the next alarm is armed either way. */
    boolean alerts(String pkg, boolean ongoing) {
        // Clearing first means a non-null latest wake lock can only come from this firing, which
        // the tests take as the sign of an alert.
        ShadowPowerManager.clearWakeLocks();
        fire(pkg, ongoing);
        assertTrue(alarm().triggerAtTime > now);
        return ShadowPowerManager.getLatestWakeLock() != null;
    }

    @Test
    public void alarmAlertsOutsideWindowAndArmsNextExactAlarm() {
        at(2, 12, 0);
        Uri sound = Uri.parse("content://settings/system/notification_sound");
        prefs.edit().putString("notification_ringtone", sound.toString()).commit();
        // MediaInfo(1000, 0) gives the sound a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        // Alerts only if the alarm's action is the one the service waits for.
        fire(PICKED, false);

        assertEquals(PowerManager.PARTIAL_WAKE_LOCK, wakeLockFlags());
        assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        ScheduledAlarm next = alarm();
        // 15 * 60_000 is 900,000 ms, so the next alarm is 12:15 local time.
        assertEquals(now + 15 * 60_000, next.triggerAtTime);
        assertTrue(next.allowWhileIdle);
        // allowWhileIdle set and no alarm clock info: with alarm-clock mode off, the next alarm is
        // a while-idle alarm, not an alarm clock.
        assertNull(next.getAlarmClockInfo());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // 501 ms of main-looper time, just past the 500 ms vibrate_time, is enough for the lock to
        // be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(501));
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void screenOnWakesScreenAndAlarmClockModeArmsAlarmClock() {
        at(2, 12, 0);
        prefs.edit().putBoolean("screenOn", true).putString("screen_time", "3000")
                .putBoolean("use_alarm_clock", true).commit();
        fire(PICKED, false);
        // With screenOn the lock turns the screen on and keeps it on briefly after release, in
        // place of the partial lock.
        assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, wakeLockFlags());
        assertEquals(now + 15 * 60_000, alarm().getAlarmClockInfo().getTriggerTime());
    }

    @Test
    public void creatingTheServiceBroadcastsIt() {
        Robolectric.buildService(ServiceNotification.class).create();
        assertEquals("net.sample_dev.notification_checker.action.CREATE_NOTIFICATION_SERVICE",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void exclusionWindowCrossingMidnightSilencesFromItsStartToItsEnd() {
        prefs.edit().putInt("exclusionHour1", 22).putInt("exclusionHour2", 6).commit();
        // At 21:59 the window has not begun; one minute later at 22:00 it is already silent, so
        // the start hour is inclusive.
        at(2, 21, 59);
        assertTrue(alerts(PICKED, false));
        at(2, 22, 0);
        assertFalse(alerts(PICKED, false));
        at(3, 3, 0);
        assertFalse(alerts(PICKED, false));
        // At 6:00 the next day alerts return, so the end hour is exclusive, while 3:00 inside the
        // wrapped part stays silent.
        at(3, 6, 0);
        assertTrue(alerts(PICKED, false));
    }

    @Test
    public void onlyPickedAppsAlertAndOngoingOnlyWithClearableOnlyOff() {
        at(2, 12, 0);
        assertFalse(alerts("com.example.other", false));
        // Ongoing notifications are skipped while clearableOnly is unset, so its default acts as
        // on.
        assertFalse(alerts(PICKED, true));
        prefs.edit().putBoolean("clearableOnly", false).commit();
        assertTrue(alerts(PICKED, true));
    }
}
