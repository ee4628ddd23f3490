package tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.NotificationHelper;

/**
 * Re-arms the alarm from the stored time after a boot or an update, then finishes the broadcast.
 */
public final class BootCompletedTask implements Runnable {
    private final Context context;
    private final BroadcastReceiver.PendingResult pendingResult;

    public BootCompletedTask(final Intent intent, final Context context,
                             final BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        try {
            NotificationHelper.resetAlarm(context);
        } finally {
            // finish() runs even if resetAlarm throws. Otherwise the broadcast stays pending until
            // the system times it out.
            pendingResult.finish();
        }
    }
}
