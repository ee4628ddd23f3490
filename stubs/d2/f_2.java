package d2;

import android.content.Context;

/**
 * Stand-in for the ads SDK's ad size: an anchored adaptive banner as wide as asked, with the
 * usual banner height.
 */
public final class f_2 {
    public final int width;
    public final int height;

    public f_2(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public static f_2 a(final Context context, final int widthDp) {
        return new f_2(widthDp, 50);
    }
}
