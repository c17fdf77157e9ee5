package net.syvonix.loolookids;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.repository.BackgroundExecutor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.rules.ExternalResource;

/**
 * Each Robolectric test gets a new Application, but the JVM keeps ServiceLocator's static cache of
 * settings and storage (built from the first test's context): drop it before each test, as a new
 * process would. Use: {@code @Rule public final AppTestRule app = new AppTestRule();}
 */
public class AppTestRule extends ExternalResource {
    @Override
    protected void before() throws Exception {
        for (String name : new String[] {"appSettings", "storage"}) {
            Field field = ServiceLocator.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Waits for the app's background work, then runs what it posted to the main thread (three rounds). */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        for (int round = 0; round < 3; round++) {
            while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
