/*
 * Checks three small helpers. It checks that the version code is read once and then kept, that
 * recorded names collect as a set of keys, and that the identity mapper returns its input
 * unchanged.
 */
package app.assetpack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {
    @Test
    public void versionCodeIsCached() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.versionCode = 7;
        shadowOf(app.getPackageManager()).installPackage(info);
        PackageVersionCache cache = new PackageVersionCache(app);
        assertEquals(7, cache.getVersionCode());
        // Reinstalling with version 8 still reads 7, which shows that the first lookup is cached
        // rather than repeated.
        info.versionCode = 8;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals(7, cache.getVersionCode());
    }

    @Test
    public void seenCacheRecordsNames() {
        SeenCache cache = new SeenCache();
        cache.record("a");
        cache.record("b");
        // Recording "a" a second time leaves only one key for it.
        cache.record("a");
        assertEquals(Set.of("a", "b"), cache.entries.keySet());
    }

    @Test
    public void identityMapperKeepsValue() {
        // A negative value is used so that sign handling is covered as well.
        assertEquals(-42, IdentityIntMapper.instance.map(-42));
    }
}
