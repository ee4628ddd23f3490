/*
 * Handles the first developer button in the finish dialog without an ad. It opens urls[0], the
 * entry paired with the label names[0], through NotificationHelper.openDeveloperPage using the
 * fragment's activity.
 */
package app.dialogs;

import android.view.View;

import app.util.NotificationHelper;

public final class FirstDeveloperClickListener implements View.OnClickListener {
    public final String[] urls;
    public final FinishDialogFragment.FinishDialog dialog;

    public FirstDeveloperClickListener(final FinishDialogFragment.FinishDialog dialog, final String[] urls) {
        this.dialog = dialog;
        this.urls = urls;
    }

    @Override
    public final void onClick(final View v) {
        NotificationHelper.openDeveloperPage(dialog.fragment.activity, urls[0]);
    }
}
