package app.assetpack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {
    private static void install(Application app, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void versionCodeIsReadOnceAndCached() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, 7);
        PackageVersionCache cache = new PackageVersionCache(app);
        assertEquals(7, cache.getVersionCode());
        install(app, 8);
        assertEquals(7, cache.getVersionCode());
    }

    @Test
    public void seenCacheRecordsNames() {
        SeenCache cache = new SeenCache();
        cache.record("a");
        cache.record("b");
        cache.record("a");
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), cache.entries.keySet());
    }

    @Test
    public void identityMapperKeepsValue() {
        assertEquals(-42, IdentityIntMapper.instance.map(-42));
    }
}
