/*
 * Quick Settings tile that toggles the enable preference and mirrors it in the tile state. While
 * the tile is listening, a receiver for ENABLED_CHANGED_FROM_ACTIVITY hands each update to a
 * TileBroadcastTask on the shared executor. A click flips the flag, may ask for a
 * battery-optimization exemption, reschedules the alarm, refreshes the tile and broadcasts
 * ENABLED_CHANGED_FROM_TILE. settings is assigned in onCreate and read by the other callbacks.
 */
package net.zaldatec.notification_checker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import common.AppExecutors;

import common.AppPreferences;

import tile.TileBroadcastTask;

import app.util.NotificationHelper;

public class ServiceTileNotificationChecker extends TileService {
    public static final int NO_FLAGS = 0;

    public AppPreferences settings;
    public final BroadcastReceiver tileReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final PendingResult pendingResult = goAsync();
            // goAsync keeps the broadcast open while the task runs; the task gets this service and
            // pendingResult.
            AppExecutors.Holder.instance.executor.execute(new TileBroadcastTask(ServiceTileNotificationChecker.this, pendingResult));
        }
    };

    @Override
    public final void onStartListening() {
        updateTileState();
        // Registration happens on each start of listening and is undone in onStopListening, so the
        // receiver is active only between the two.
        registerReceiver(tileReceiver, new IntentFilter("net.sample_dev.notification_checker.action.ENABLED_CHANGED_FROM_ACTIVITY"));
    }

    @Override
    public final void onStopListening() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed here.
            unregisterReceiver(tileReceiver);
        } catch (final Exception e) {
        }
    }

    @Override
    public final void onClick() {
        final boolean enabled = ! settings.isEnabled();
        final SharedPreferences.Editor editor = settings.preferences.edit();
        editor.putBoolean("enable", enabled);
        editor.apply();
        if (settings.isEnabled()) {
            try {
                // The exemption request is made only when enabling and while the use_alarm_clock
                // option is off.
                if (! settings.getBoolean("use_alarm_clock", false)) {
                    final PowerManager pm = this.getSystemService(PowerManager.class);
                    if (pm != null) {
                        if (!pm.isIgnoringBatteryOptimizations(getPackageName())) {
                            final Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // startActivityAndCollapse opens the exemption prompt for this package
                            // and closes the Quick Settings panel.
                            startActivityAndCollapse(intent);
                        }
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        NotificationHelper.scheduleNextAlarm(getApplicationContext());
        NotificationHelper.resetAlarm(getApplicationContext());

        updateTileState();

        sendBroadcast(new Intent("net.sample_dev.notification_checker.action.ENABLED_CHANGED_FROM_TILE"));
    }

    public final void updateTileState() {
        try {
            final Tile tile = this.getQsTile();
            // getQsTile can return null when the tile is not bound, and the tile is then left
            // unchanged.
            if (tile != null) {
                tile.setState(settings.isEnabled() ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
                tile.updateTile();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        settings = new AppPreferences(getApplicationContext());
    }
}
