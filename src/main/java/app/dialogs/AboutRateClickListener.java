/*
 * Handles taps on the about dialog's icon. It reads the activity that AboutDialogFragment stored
 * and passes that activity's package name to NotificationHelper.openMarketApp.
 */
package app.dialogs;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.NotificationHelper;

public final class AboutRateClickListener implements View.OnClickListener {
    public final AboutDialogFragment aboutDialog;

    public AboutRateClickListener(final AboutDialogFragment aboutDialog) {
        this.aboutDialog = aboutDialog;
    }

    @Override
    public final void onClick(final View v) {
        final FragmentActivity activity = aboutDialog.activity;
        NotificationHelper.openMarketApp(activity, activity.getPackageName());
    }
}
