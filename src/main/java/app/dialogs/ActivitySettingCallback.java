package app.dialogs;

import com.google.android.gms.ads.MobileAds;

/**
 * The settings screen shows only a banner, so it waits for nothing once the ads SDK is ready.
 */
public final class ActivitySettingCallback implements MobileAds.OnInitializationCompleteListener {
    /**
     * The initialization status is not read.
     */
    @Override
    public final void onInitializationComplete() {
    }
}
