/*
 * Checks the quick settings tile: each click flips the stored checking flag, arms or cancels the
 * alarm, asks for a battery exemption unless alarm-clock mode is on, and broadcasts the change; a
 * broadcast from the activity refreshes a listening tile.
 */
package net.zaldatec.notification_checker.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.service.quicksettings.Tile;

import net.zaldatec.notification_checker.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** app.util instrumented as in the other background tests, so they share one sandbox. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.util")
public class ServiceTileNotificationCheckerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    final AlarmManager alarms = app.getSystemService(AlarmManager.class);

    ServiceTileNotificationChecker listeningTile() {
        // Built and created, then told to start listening, so its tile state reflects the stored
        // flag, as the first assertion below expects.
        ServiceTileNotificationChecker t = Robolectric.buildService(ServiceTileNotificationChecker.class).create().get();
        t.onStartListening();
        return t;
    }

    @Test
    public void clickFlipsCheckingArmsOrCancelsAndTellsOthers() {
        ServiceTileNotificationChecker tile = listeningTile();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        tile.onClick();
        assertTrue(prefs.getBoolean("enable", false));
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        // The first click also starts the battery optimization exemption request for this package,
        // given as a package: URI.
        assertEquals("package:" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("net.sample_dev.notification_checker.action.ENABLED_CHANGED_FROM_TILE",
                shadowOf(app).getBroadcastIntents().get(0).getAction());

        tile.onClick();
        assertFalse(prefs.getBoolean("enable", true));
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        // The second click cancels the alarm, so none remains scheduled.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmClockModeAsksNoBatteryExemption() {
        prefs.edit().putBoolean("use_alarm_clock", true).commit();
        listeningTile().onClick();
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm().getAlarmClockInfo());
        // In alarm-clock mode no activity is started, unlike the first click in the test above.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void activityChangeRefreshesListeningTile() throws Exception {
        ServiceTileNotificationChecker tile = listeningTile();
        prefs.edit().putBoolean("enable", true).commit();
        app.sendBroadcast(new Intent("net.sample_dev.notification_checker.action.ENABLED_CHANGED_FROM_ACTIVITY"));
        AppLauncher.settle();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        // The tile's receiver finished its pending result, so its handling completed within
        // settle.
        assertTrue(shadowOf(shadowOf(tile.tileReceiver).getOriginalPendingResult()).getFuture().isDone());
    }
}
