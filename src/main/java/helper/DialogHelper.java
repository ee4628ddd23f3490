package helper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LifecycleOwner;

public final class DialogHelper {
    /**
     * Shows the dialog under the tag; the dialog sends its result with the tag as the key, so the
     * listener is registered for that key first.
     */
    public static void show(final FragmentManager manager, final DialogFragment dialog, final String tag,
                            final LifecycleOwner owner, final FragmentResultListener listener) {
        // A later listener for the same tag replaces this one, and it is removed when owner is
        // destroyed.
        manager.setFragmentResultListener(tag, owner, listener);
        dialog.show(manager, tag);
    }
}
