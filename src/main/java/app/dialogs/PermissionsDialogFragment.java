/*
 * Shows a dialog that cannot be cancelled and asks for agreement to notification access. Each of
 * its two buttons sends a result under the dialog's tag, and a listener registered for that tag,
 * such as DialogResultListener, reads it.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import net.zaldatec.notification_checker.R;

/**
 * Explains why notification access is needed; agreeing or declining is sent as a result under
 * this dialog's tag.
 */
public class PermissionsDialogFragment extends DialogFragment {
    public static final String KEY_AGREED = "agreed";

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Back presses and outside taps cannot close the dialog, so it only closes through a
        // button, and every close reports a result.
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogTheme)
                .setTitle(R.string.str_permissions_title)
                .setMessage(R.string.str_permission_service)
                .setPositiveButton(R.string.str_agree, (dialog, which) -> sendResult(true))
                .setNegativeButton(R.string.str_disagree, (dialog, which) -> sendResult(false))
                .create();
    }

    public final void sendResult(final boolean agreed) {
        // Without a tag there is no key to send the result under, so nothing is sent.
        if (getTag() != null) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_AGREED, agreed);
            // The tag doubles as the request key, so the listener sees true under KEY_AGREED for
            // agree and false for disagree.
            getParentFragmentManager().setFragmentResult(getTag(), bundle);
        }
    }
}
