/*
 * Handles the second developer button in the finish dialog without an ad. It opens urls[1], the
 * entry paired with the label names[1], through NotificationHelper.openDeveloperPage using the
 * fragment's activity.
 */
package app.dialogs;

import android.view.View;

import app.util.NotificationHelper;

public final class SecondDeveloperClickListener implements View.OnClickListener {
    public final String[] urls;
    public final FinishDialogFragment.FinishDialog dialog;

    public SecondDeveloperClickListener(final FinishDialogFragment.FinishDialog dialog, final String[] urls) {
        this.dialog = dialog;
        this.urls = urls;
    }

    @Override
    public final void onClick(final View v) {
        NotificationHelper.openDeveloperPage(dialog.fragment.activity, urls[1]);
    }
}
