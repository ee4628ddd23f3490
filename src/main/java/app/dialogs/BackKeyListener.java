/*
 * Treats a released back key on the finish dialog like the finish button: it reports is_finish
 * true under the fragment's tag, when one is set, and then dismisses the dialog.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final FinishDialogFragment dialog;

    public BackKeyListener(final FinishDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog.getTag() != null) {
                final Bundle bundle = new Bundle();
                bundle.putBoolean("is_finish", true);
                dialog.getParentFragmentManager().setFragmentResult(dialog.getTag(), bundle);
            }
            dialog.dismiss();
            // Consuming the event stops the dialog's own back handling, which would cancel it and
            // report is_finish false.
            return true;
        }
        return false;
    }
}
