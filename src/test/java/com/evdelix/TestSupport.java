package com.evdelix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdelix.net_retry.EvdelixRetryManager;
import com.evdelix.net_retry.EvdelixRetryModel;
import com.evdelix.net_retry.callback.IRetryListener;
import com.evdelix.net_retry.http.HttpImpl;
import com.evdelix.union.dl_common.common.SwitchDomainManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps static state between tests and starts the app again for each one, so the
 * singletons are forgotten after each test for the next start to initialise them.
 */
public class TestSupport {

    public static void reset() throws Exception {
        HttpImpl.stop();
        clear(EvdelixRetryManager.class, "INSTANCE");
        clear(SwitchDomainManager.class, "sInstance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Keeps what the retry queue reports. */
    public static class RetryResults implements IRetryListener {
        public final List<String> successes = new CopyOnWriteArrayList<>();
        public final List<IOException> errors = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(EvdelixRetryModel evdelixRetryModel, String data) {
            successes.add(data);
        }

        @Override
        public void onError(EvdelixRetryModel evdelixRetryModel, IOException e) {
            errors.add(e);
        }
    }
}
