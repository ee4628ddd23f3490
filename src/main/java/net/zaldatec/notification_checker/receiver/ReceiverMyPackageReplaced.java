package net.zaldatec.notification_checker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tasks.BootCompletedTask;

import common.AppExecutors;

public class ReceiverMyPackageReplaced extends BroadcastReceiver {
    public static final int NO_RESULT_CODE = 0;

    @Override
    public final void onReceive(final Context context,  Intent intent) {
        // goAsync keeps the broadcast alive while the executor runs; as after a boot, the alarm is
        // gone after an update, so BootCompletedTask re-arms it and finishes pendingResult.
        final PendingResult pendingResult = goAsync();
        AppExecutors.Holder.instance.executor.execute(new BootCompletedTask(intent, context, pendingResult));
    }
}
