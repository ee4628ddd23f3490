/*
 * Hands each received broadcast, with its context and intent, to a TimeChangedTask run on the
 * shared AppExecutors executor.
 */
package net.zaldatec.notification_checker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.AppExecutors;

import tasks.TimeChangedTask;

public class ReceiverTimeChanged extends BroadcastReceiver {
    public static final int NO_RESULT_CODE = 0;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // goAsync keeps the broadcast open after onReceive returns until pendingResult is
        // finished, so it is passed to the task.
        final PendingResult pendingResult = goAsync();
        AppExecutors.Holder.instance.executor.execute(new TimeChangedTask(intent, context, pendingResult));
    }
}
