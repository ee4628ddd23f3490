/*
 * Hands each received broadcast, with its context and intent, to a BootCompletedTask run on the
 * shared AppExecutors executor.
 */
package net.zaldatec.notification_checker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.AppExecutors;

import tasks.BootCompletedTask;

public class ReceiverBootCompleted extends BroadcastReceiver {
    public static final int NO_RESULT_CODE = 0;

    @Override
    public final void onReceive(final Context context,  Intent intent) {
        // goAsync keeps the broadcast open after onReceive returns until pendingResult is
        // finished, so it is passed to the task.
        final PendingResult pendingResult = goAsync();
        AppExecutors.Holder.instance.executor.execute(new BootCompletedTask(intent, context, pendingResult));
    }
}
