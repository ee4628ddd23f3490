package app.dialogs;

import net.zaldatec.notification_checker.ui.ActivityMain;

import app.ads.AdContent;

/**
 * Keeps a loaded native ad for the exit dialog.
 */
public final class AdLoadedListener implements AdContent.OnLoadedListener {
    public final ActivityMain activity;

    public AdLoadedListener(final ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(final AdContent ad) {
        // Each load overwrites the previous ad, so the dialog shows the latest one.
        activity.nativeAd = ad;
    }
}
