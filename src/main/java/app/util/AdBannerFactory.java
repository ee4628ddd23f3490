package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public final class AdBannerFactory {
    /**
     * バナー広告を作成
     * @param context アプリケーションコンテキスト
     * @param container 広告を表示するコンテナ
     * @return 作成されたAdViewまたはnull（エラー時）
     */
    public static d2.g_2 createBannerAd(Context context, FrameLayout container) {
        try {
            d2.g_2 adView = new d2.g_2(context);

            // The ad unit id is a placeholder pattern.
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // Clearing the container first leaves exactly one banner in it.
            container.removeAllViews();
            container.addView(adView);

            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            // The width is converted to dp from the whole screen, not the container; for example,
            // 1080 px at density 2.75 gives 392.
            int displayWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
            d2.f_2 adSize = d2.f_2.a(context, displayWidth);
            adView.setAdSize(adSize);

            d2.e_2.a_2 builder = new d2.e_2.a_2();
            d2.e_2 adRequest = new d2.e_2(builder);
            // The request is sent only after the ad size is set.
            adView.b(adRequest);

            return adView;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, so callers must check for null.
            return null;
        }
    }
}
