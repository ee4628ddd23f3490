/*
 * Looks up the app's versionCode through PackageManager once and reuses it afterwards.
 */
package app.assetpack;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.ads.or1;

public final class PackageVersionCache {

    public static final or1 logger = new or1("PackageStateCache");
    public final Context context;
    /**
     * -1 marks a value not yet read.
     */
    public int cachedVersion;

    public PackageVersionCache(Context context) {
        super();
        this.cachedVersion = -1;
        this.context = context;
    }
    
    /**
     * Synchronized so that concurrent first calls do a single lookup. If the package is not found,
     * the failure is logged and -1 is returned; the next call tries again because the cache still
     * holds -1.
     */
    public final synchronized int getVersionCode() {
        if(this.cachedVersion == -1) {
            try {
                String packageName = this.context.getPackageName();
                this.cachedVersion = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            }
            catch(PackageManager.NameNotFoundException e) {
                logger.b("The current version of the app could not be retrieved");
            }
        }

        return this.cachedVersion;
    }
}
