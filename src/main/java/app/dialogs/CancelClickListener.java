/*
 * Handles the cancel button. Calling cancel() rather than dismiss() makes the fragment's onCancel
 * report is_finish false along with the ad flag.
 */
package app.dialogs;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final FinishDialogFragment.FinishDialog dialog;

    public CancelClickListener(final FinishDialogFragment.FinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.cancel();
    }
}
