/*
 * Handles the finish button. The receiver tells a finish apart from a cancel by the is_finish
 * flag; no ad_displayed value is sent on this path.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.View;

/**
 * Reports is_finish true under the dialog's tag, then closes the dialog without triggering onCancel.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final FinishDialogFragment.FinishDialog dialog;

    public FinishClickListener(final FinishDialogFragment.FinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final FinishDialogFragment fragment = dialog.fragment;
        // Without a tag there is no key to report under, so only the dismiss happens.
        if (fragment.getTag() != null) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("is_finish", true);
            fragment.getParentFragmentManager().setFragmentResult(fragment.getTag(), bundle);
        }
        dialog.dismiss();
    }
}
