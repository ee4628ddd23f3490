/*
 * A plain vertical layout that shows a fixed badge above an ad headline. The colours come from an
 * AdTemplateStyle and the text from an AdContent, and the two can be set in either order.
 */
package net.zaldatec.notification_checker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdContent;
import app.dialogs.AdTemplateStyle;

/**
 * Shows a native ad in the exit dialog: an "Ad" badge and the ad's headline.
 */
public final class TemplateView extends LinearLayout {
    public final TextView badgeView;
    public final TextView headlineView;

    public TemplateView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // These padding values are raw pixels, not density-independent units.
        setPadding(16, 16, 16, 16);
        badgeView = new TextView(context);
        // The badge text never changes; only the headline is set for each ad.
        badgeView.setText("Ad");
        headlineView = new TextView(context);
        addView(badgeView);
        addView(headlineView);
    }

    /**
     * Only colours change here: the background, and the same text colour for both lines.
     */
    public final void setStyles(final AdTemplateStyle styles) {
        setBackgroundColor(styles.backgroundColor);
        badgeView.setTextColor(styles.textColor);
        headlineView.setTextColor(styles.textColor);
    }

    public final void setNativeAd(final AdContent nativeAd) {
        headlineView.setText(nativeAd.headline);
    }
}
