/*
 * Checks that four factories each build their product from the given providers, with every field
 * holding the value its provider supplies, in constructor argument order. of wraps a fixed value,
 * while counted also adds to reads on each call, so a zero count after get shows the factory kept
 * those providers in handle fields instead of reading them. Each expected array is compared
 * element by element with assertArrayEquals, which uses equals.
 */
package app.assetpack;

import static org.junit.Assert.*;

import e5.PackConfig;
import f5.Provider;
import f5.ValueProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactoriesTest {
    private final ChunkConfig chunks = new ChunkConfig();
    private final AssetPack pack = new AssetPack();
    private final SeenCache seen = new SeenCache();
    private final PackConfig config = new PackConfig();
    private final PackManager manager = new PackManager(pack, null, config);
    /**
     * Incremented by every call into a counted provider; JUnit makes a new instance for each test
     * method, so each test starts from zero.
     */
    private int reads;

    private static Provider of(Object value) {
        return () -> value;
    }

    private Provider counted(Object value) {
        return () -> {
            reads++;
            return value;
        };
    }

    @Test
    public void moduleFactory() {
        // Expected field values in the order the factory takes its providers; parts[2] and
        // parts[5] are passed back in through of below, so the same instances are expected out.
        Object[] parts = {RuntimeEnvironment.getApplication(), chunks,
                new PackLoader(null, null, null, null, null, null, null, null, null), 7, seen, new PackStore(),
                "path", "clock", manager};
        // The context goes in wrapped in a ContextHolder, yet the expected first field is the
        // application itself; 7 arrives through a ValueProvider and is read back through
        // versionHandle.
        ModuleService s = (ModuleService) new ModuleFactory(new ContextHolder(RuntimeEnvironment.getApplication()),
                of(chunks), of(parts[2]), new ValueProvider(7), of(seen), of(parts[5]), counted("path"),
                counted("clock"), of(manager)).get();
        // Checked before the handle get calls below, so only the factory's own work is counted.
        assertEquals(0, reads);
        assertArrayEquals(parts, new Object[]{s.context, s.chunkConfig, s.loader, s.versionHandle.get(), s.seenCache,
                s.store, s.pathHandle.get(), s.clockHandle.get(), s.manager});
    }

    @Test
    public void packFactory() {
        Object[] parts = {pack, new PackageVersionCache(null), config};
        PackManager m = (PackManager) new PackFactory(of(pack), of(parts[1]), of(config)).get();
        assertArrayEquals(parts, new Object[]{m.pack, m.versionCache, m.config});
    }

    @Test
    public void serviceFactory() {
        Object[] parts = {chunks, "state", new PackParser(), new ServiceState(), new PackReader(),
                new PackSession(null, null, null, null, null, null, null), new ExtractionTask(), new DownloadTask(),
                new PackTask()};
        PackLoader l = (PackLoader) new ServiceFactory(of(chunks), new ValueProvider("state"), of(parts[2]),
                of(parts[3]), of(parts[4]), of(parts[5]), of(parts[6]), of(parts[7]), of(parts[8])).get();
        assertArrayEquals(parts, new Object[]{l.chunkConfig, l.stateHandle.get(), l.parser, l.state, l.reader,
                l.session, l.extraction, l.download, l.task});
    }

    @Test
    public void stateBundleFactory() {
        PackSession s = (PackSession) new StateBundleFactory(of(pack), new ValueProvider("state"), of(chunks),
                counted("cache"), of(seen), of(config), of(manager)).get();
        assertEquals(0, reads);
        assertArrayEquals(new Object[]{pack, "state", chunks, "cache", seen, config, manager}, new Object[]{s.pack,
                s.stateHandle.get(), s.chunkConfig, s.cacheHandle.get(), s.seenCache, s.config, s.manager});
    }
}
