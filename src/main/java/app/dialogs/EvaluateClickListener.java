/*
 * Handles the finish dialog's evaluate button. It reaches the activity through the dialog's
 * enclosing fragment and passes that activity's package name to NotificationHelper.openMarketApp.
 */
package app.dialogs;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.NotificationHelper;

public final class EvaluateClickListener implements View.OnClickListener {
    public final FinishDialogFragment.FinishDialog dialog;

    public EvaluateClickListener(final FinishDialogFragment.FinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final FragmentActivity activity = dialog.fragment.activity;
        NotificationHelper.openMarketApp(activity, activity.getPackageName());
    }
}
