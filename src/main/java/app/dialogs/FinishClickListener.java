package app.dialogs;

import android.os.Bundle;
import android.view.View;

/**
 * Reports is_finish true through E, then closes the dialog without triggering onCancel.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final FinishDialogFragment.FinishDialog dialog;

    public FinishClickListener(final FinishDialogFragment.FinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final FinishDialogFragment fragment = dialog.fragment;
        if (fragment.E != null) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("is_finish", true);
            fragment.o().Y(bundle, fragment.E);
        }
        // dismiss() rather than cancel() keeps onCancel from sending a second result with
        // is_finish false.
        dialog.dismiss();
    }
}
