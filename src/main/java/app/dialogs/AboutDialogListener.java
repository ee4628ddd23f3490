package app.dialogs;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import net.zaldatec.notification_checker.ui.ActivitySetting;

/**
 * Takes the about dialog's result; the dialog only reports that it was closed, which leaves the
 * settings screen as it is.
 */
public final class AboutDialogListener implements FragmentResultListener {
    public final ActivitySetting activity;

    public AboutDialogListener(final ActivitySetting activity) {
        this.activity = activity;
    }

    /**
     * The request key and the bundle are both ignored, so every result is handled the same way.
     */
    @Override
    public final void onFragmentResult(final String requestKey, final Bundle result) {
    }
}
