package net.zaldatec.notification_checker.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowMediaPlayer;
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
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.add(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        now = c.getTimeInMillis();
        SystemClock.setCurrentTimeMillis(now);
    }

    ScheduledAlarm alarm() {
        return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    /** Checking on, PICKED picked; arms the alarm and creates the service from its intent. */
    ServiceController<ServiceNotification> armedService() {
        prefs.edit().putBoolean("enable", true).putString("vibrate_time", "500")
                .putStringSet("enable_package_name", Collections.singleton(PICKED)).commit();
        NotificationHelper.resetAlarm(app);
        return Robolectric.buildService(ServiceNotification.class,
                shadowOf(alarm().operation).getSavedIntent()).create();
    }

    static void post(ServiceController<ServiceNotification> c, String pkg, boolean ongoing) {
        Notification n = new Notification();
        n.flags = ongoing ? Notification.FLAG_ONGOING_EVENT : 0;
        shadowOf(c.get()).addActiveNotification(pkg, 1, n);
    }

    /** Whether the alarm's start of the service with these notifications alerts. */
    boolean alerts(String pkg, boolean ongoing) {
        ShadowPowerManager.clearWakeLocks();
        ServiceController<ServiceNotification> c = armedService();
        post(c, pkg, ongoing);
        c.startCommand(0, 1);
        assertTrue(alarm().triggerAtTime > now);
        return ShadowPowerManager.getLatestWakeLock() != null;
    }

    @Test
    public void alarmAlertsOnceOutsideWindowAndArmsNextExactAlarm() {
        at(1, 12, 0);
        Uri sound = Uri.parse("content://settings/system/notification_sound");
        prefs.edit().putString("notification_ringtone", sound.toString()).commit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ServiceController<ServiceNotification> c = armedService();
        assertEquals("net.sample_dev.notification_checker.action.GET_ACTIVE_NOTIFICATIONS",
                c.getIntent().getAction());
        post(c, PICKED, true);
        post(c, PICKED, false);
        c.startCommand(0, 1);

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertEquals(PowerManager.PARTIAL_WAKE_LOCK, (int) ReflectionHelpers.getField(wakeLock, "mFlags"));
        assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
        ScheduledAlarm next = alarm();
        assertEquals(now + 15 * 60_000, next.triggerAtTime);
        assertTrue(next.allowWhileIdle);
        assertNull(next.getAlarmClockInfo());
        assertTrue(wakeLock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(501));
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void screenOnWakesScreenAndAlarmClockModeArmsAlarmClock() {
        at(1, 12, 0);
        prefs.edit().putBoolean("screenOn", true).putString("screen_time", "3000")
                .putBoolean("use_alarm_clock", true).commit();
        ServiceController<ServiceNotification> c = armedService();
        post(c, PICKED, false);
        c.startCommand(0, 1);

        int screen = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE;
        assertEquals(screen, (int) ReflectionHelpers.getField(ShadowPowerManager.getLatestWakeLock(), "mFlags"));
        assertEquals(now + 15 * 60_000,
                alarm().getAlarmClockInfo().getTriggerTime());
    }

    @Test
    public void creatingTheServiceBroadcastsIt() {
        Robolectric.buildService(ServiceNotification.class).create();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("net.sample_dev.notification_checker.action.CREATE_NOTIFICATION_SERVICE", sent.getAction());
    }

    @Test
    public void exclusionWindowCrossingMidnightSilencesFromItsStartToItsEnd() {
        prefs.edit().putInt("exclusionHour1", 22).putInt("exclusionHour2", 6).commit();
        at(1, 21, 59);
        assertTrue(alerts(PICKED, false));
        at(1, 22, 0);
        assertFalse(alerts(PICKED, false));
        at(2, 3, 0);
        assertFalse(alerts(PICKED, false));
        at(2, 6, 0);
        assertTrue(alerts(PICKED, false));
    }

    @Test
    public void onlyPickedAppsAndOngoingOnlyWithClearableOnlyOff() {
        at(1, 12, 0);
        assertFalse(alerts("com.example.other", false));
        assertFalse(alerts(PICKED, true));
        prefs.edit().putBoolean("clearableOnly", false).commit();
        assertTrue(alerts(PICKED, true));
    }
}
