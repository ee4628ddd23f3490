package app.dialogs;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import net.zaldatec.notification_checker.ui.ActivityMain;

import app.util.AdBannerFactory;

/**
 * Takes the results of the main screen's dialogs, keyed by their tags.
 */
public final class DialogResultListener implements FragmentResultListener {
    public final ActivityMain activity;

    public DialogResultListener(final ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onFragmentResult(final String requestKey, final Bundle result) {
        // Request keys are the tags that the dialogs were shown under.
        if ("DIALOG_FINISH".equals(requestKey)) {
            // is_finish wins over ad_displayed. Both read as false when missing.
            if (result.getBoolean("is_finish", false)) {
                activity.finish();
            } else if (result.getBoolean("ad_displayed", false)) {
                // The shown ad is used up, so a fresh one is requested for the next time.
                activity.loadNativeAd();
            }
        } else if ("DIALOG_PERMISSIONS".equals(requestKey)) {
            if (result.getBoolean(PermissionsDialogFragment.KEY_AGREED, false)) {
                // Agreement is stored before notifications load. The banner is created only after
                // agreement.
                activity.preferences.preferences.edit().putBoolean("agree_permissions", true).apply();
                activity.loadNotifications();
                activity.adView = AdBannerFactory.createBannerAd(activity, activity.adContainer);
            } else {
                activity.finish();
            }
        }
    }
}
