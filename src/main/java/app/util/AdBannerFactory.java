/*
 * Builds an AdMob banner view inside a given container and starts its first load, returning the
 * view, or null if any step throws. The container is emptied before the new view is added, so
 * repeated calls leave a single banner in it. The banner width follows the whole screen in the
 * current orientation, not the container's own width.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdBannerFactory {
    /**
     * バナー広告を作成
     * @param context アプリケーションコンテキスト
     * @param container 広告を表示するコンテナ
     * @return 作成されたAdViewまたはnull（エラー時）
     */
    public static AdView createBannerAd(Context context, FrameLayout container) {
        try {
            AdView adView = new AdView(context);

            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            container.removeAllViews();
            container.addView(adView);

            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            // Converts the screen width from pixels to density-independent units, truncating; for
            // example 1080 px at density 2.75 gives 392.
            int displayWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, displayWidth);
            adView.setAdSize(adSize);

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(builder);
            adView.loadAd(adRequest);

            return adView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
