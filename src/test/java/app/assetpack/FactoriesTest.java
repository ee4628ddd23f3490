package app.assetpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import e5.PackConfig;
import f5.Provider;
import f5.ValueProvider;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactoriesTest {
    private final AtomicInteger reads = new AtomicInteger();
    private final ChunkConfig chunkConfig = new ChunkConfig();
    private final AssetPack pack = new AssetPack();
    private final SeenCache seenCache = new SeenCache();
    private final PackConfig config = new PackConfig();
    private final PackManager manager = new PackManager(this.pack, null, this.config);

    private static Provider of(Object value) {
        return () -> value;
    }

    /** A provider that counts its reads. */
    private Provider counted(Object value) {
        return () -> {
            this.reads.incrementAndGet();
            return value;
        };
    }

    @Test
    public void moduleFactoryBuildsServiceAndDefersHandles() {
        Context context = RuntimeEnvironment.getApplication();
        PackLoader loader = new PackLoader(null, null, null, null, null, null, null, null, null);
        PackStore store = new PackStore();
        ModuleFactory factory = new ModuleFactory(new ContextHolder(context), of(this.chunkConfig), of(loader),
                new ValueProvider(7), of(this.seenCache), of(store), this.counted("path"), this.counted("clock"),
                of(this.manager));
        ModuleService service = (ModuleService) factory.get();
        assertEquals(0, this.reads.get());
        assertSame(context, service.context);
        assertSame(this.chunkConfig, service.chunkConfig);
        assertSame(loader, service.loader);
        assertEquals(7, service.versionHandle.get());
        assertSame(this.seenCache, service.seenCache);
        assertSame(store, service.store);
        assertSame(this.manager, service.manager);
        assertEquals("path", service.pathHandle.get());
        assertEquals(1, this.reads.get());
        assertEquals("clock", service.clockHandle.get());
    }

    @Test
    public void packFactoryBuildsManager() {
        PackageVersionCache cache = new PackageVersionCache(RuntimeEnvironment.getApplication());
        PackManager built = (PackManager) new PackFactory(of(this.pack), of(cache), of(this.config)).get();
        assertSame(this.pack, built.pack);
        assertSame(cache, built.versionCache);
        assertSame(this.config, built.config);
    }

    @Test
    public void serviceFactoryBuildsLoaderInOrder() {
        PackParser parser = new PackParser();
        ServiceState state = new ServiceState();
        PackReader reader = new PackReader();
        PackSession session = new PackSession(null, null, null, null, null, null, null);
        ExtractionTask extraction = new ExtractionTask();
        DownloadTask download = new DownloadTask();
        PackTask task = new PackTask();
        PackLoader loader = (PackLoader) new ServiceFactory(of(this.chunkConfig), new ValueProvider("state"),
                of(parser), of(state), of(reader), of(session), of(extraction), of(download), of(task)).get();
        assertSame(this.chunkConfig, loader.chunkConfig);
        assertEquals("state", loader.stateHandle.get());
        assertSame(parser, loader.parser);
        assertSame(state, loader.state);
        assertSame(reader, loader.reader);
        assertSame(session, loader.session);
        assertSame(extraction, loader.extraction);
        assertSame(download, loader.download);
        assertSame(task, loader.task);
    }

    @Test
    public void stateBundleFactoryBuildsSessionAndDefersHandles() {
        PackSession session = (PackSession) new StateBundleFactory(of(this.pack), new ValueProvider("state"),
                of(this.chunkConfig), this.counted("cache"), of(this.seenCache), of(this.config), of(this.manager)).get();
        assertEquals(0, this.reads.get());
        assertSame(this.pack, session.pack);
        assertEquals("state", session.stateHandle.get());
        assertSame(this.chunkConfig, session.chunkConfig);
        assertSame(this.seenCache, session.seenCache);
        assertSame(this.config, session.config);
        assertSame(this.manager, session.manager);
        assertEquals("cache", session.cacheHandle.get());
        assertEquals(1, this.reads.get());
    }
}
