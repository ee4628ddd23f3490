package tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.NotificationHelper;

/**
 * Computes a new alarm time after the clock or time zone changed, arms it, then finishes the
 * broadcast.
 */
public final class TimeChangedTask implements Runnable {
    private final Context context;
    private final BroadcastReceiver.PendingResult pendingResult;

    public TimeChangedTask(final Intent intent, final Context context,
                           final BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        try {
            // scheduleNextAlarm runs before resetAlarm, so the alarm that gets armed is the new
            // time (the tests expect now plus 15 minutes), not the one stored before.
            NotificationHelper.scheduleNextAlarm(context);
            NotificationHelper.resetAlarm(context);
        } finally {
            pendingResult.finish();
        }
    }
}
