package app.dialogs;

import com.google.android.gms.ads.MobileAds;

import net.zaldatec.notification_checker.ui.ActivityMain;

/**
 * Requests the exit dialog's native ad once the ads SDK is ready.
 */
public final class ActivityMainCallback implements MobileAds.OnInitializationCompleteListener {
    public final ActivityMain activity;

    public ActivityMainCallback(final ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete() {
        // Runs once each time initialization completes. Each run starts one native ad load.
        activity.loadNativeAd();
    }
}
