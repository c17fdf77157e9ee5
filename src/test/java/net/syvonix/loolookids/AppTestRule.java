package net.syvonix.loolookids;

import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;

/**
 * Each Robolectric test gets a new Application, but the JVM keeps ServiceLocator's static cache of
 * settings and storage (built from the first test's context): drop it before each test, as a new
 * process would. Use: {@code @Rule public final AppTestRule app = new AppTestRule();}
 */
public class AppTestRule extends ExternalResource {
    @Override
    protected void before() throws Exception {
        for (String name : new String[] {"billingClient", "storage"}) {
            Field field = ServiceLocator.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
