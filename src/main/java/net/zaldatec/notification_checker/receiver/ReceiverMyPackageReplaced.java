package net.zaldatec.notification_checker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.emoji2.text.g_2;

import common.AppExecutors;

public class ReceiverMyPackageReplaced extends BroadcastReceiver {
    public static final int NO_RESULT_CODE = 0;

    @Override
    public final void onReceive(final Context context,  Intent intent) {
        // goAsync keeps the broadcast alive while the executor runs; the g_2 task receives
        // pendingResult so it can finish it.
        final PendingResult pendingResult = goAsync();
        AppExecutors.Holder.instance.executor.execute(new g_2(intent, context, pendingResult, 1));
    }
}
