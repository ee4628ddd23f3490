/*
 * Sends each restart and clock broadcast with checking on and an alarm stored an hour ahead, then
 * reads where the receiver armed the next alarm relative to that stored time. Boot and package
 * replacement are expected to reuse the stored time, while time and time zone changes compute a
 * new one.
 */
package net.zaldatec.notification_checker.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import net.zaldatec.notification_checker.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each broadcast reaches the manifest receiver; app.util follows the test clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.util")
public class ReceiversTest {
    /**
     * NOW is 24 hours, 86,400,000 ms after the epoch.
     */
    static final long HOUR = 3_600_000, NOW = 24 * HOUR;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's default preferences file, opened in mode 0, which is private.
     */
    final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    final AlarmManager alarms = app.getSystemService(AlarmManager.class);

    /** Checking on, alarm stored one hour ahead: the armed time minus the stored one. */
    long receive(String action) throws Exception {
        SystemClock.setCurrentTimeMillis(NOW);
        long stored = NOW + HOUR;
        prefs.edit().putBoolean("enable", true).putLong("alarmTimeMillis", stored).commit();
        Intent intent = new Intent(action);
        app.sendBroadcast(intent);
        AppLauncher.settle();
        // The first receiver registered for the action; a done future on its pending result shows
        // the broadcast was finished by the time settle returned.
        BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(intent).get(0);
        assertTrue(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
        return shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - stored;
    }

    @Test
    public void bootAndUpdateRearmFromStoredTime() throws Exception {
        assertEquals(0, receive(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, receive(Intent.ACTION_MY_PACKAGE_REPLACED));
    }

    @Test
    public void clockChangesComputeNewTime() throws Exception {
        // Worked: the new alarm is NOW plus 15 minutes, so the result is 900,000 minus 3,600,000,
        // that is -2,700,000 ms.
        assertEquals(15 * 60_000 - HOUR, receive(Intent.ACTION_TIME_CHANGED));
        assertEquals(15 * 60_000 - HOUR, receive(Intent.ACTION_TIMEZONE_CHANGED));
    }
}
