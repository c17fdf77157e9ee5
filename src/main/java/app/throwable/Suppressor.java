/*
 * Adds a suppressed exception to another through Throwable.addSuppressed found by reflection,
 * looked up once when the nested holder is first used. If no matching method is found the call
 * does nothing, and a failing invocation is rethrown unchanged.
 */
package app.throwable;

import java.lang.reflect.Method;

public class Suppressor {
    private static final class SuppressMethods {
        public static final SuppressMethods INSTANCE = new SuppressMethods();

        public static final Method addSuppressedMethod;

        public static final Method getSuppressedMethod;

        static {
            Method[] throwableMethods = Throwable.class.getMethods();

            // addSuppressed(Throwable), looked up by reflection
            Method addSuppressed = null;
            for (Method method : throwableMethods) {
                if ("addSuppressed".equals(method.getName())) {
                    Class[] parameterTypes = method.getParameterTypes();
                    // singleOrNull gives null unless there is exactly one parameter, so only a
                    // one-argument overload taking Throwable matches.
                    if (Throwable.class.equals(kotlin.collections.ArraysKt.singleOrNull(parameterTypes))) {
                        addSuppressed = method;
                        break;
                    }
                }
            }
            addSuppressedMethod = addSuppressed;

            Method getSuppressed = null;
            for (Method method : throwableMethods) {
                if ("getSuppressed".equals(method.getName())) {
                    getSuppressed = method;
                    break;
                }
            }
            getSuppressedMethod = getSuppressed;
        }
    }

    public void addSuppressed(Throwable thrown, Throwable suppressed) {
        try {
            Method method = SuppressMethods.addSuppressedMethod;
            // Null when the lookup found nothing, leaving the call a no-op.
            if (method != null) {
                method.invoke(thrown, suppressed);
            }
        } catch (Throwable error) {
            // An error inside addSuppressed arrives still wrapped in InvocationTargetException.
            throw sneakyThrow(error);
        }
    }

    public kotlin.random.Random createRandom() {
        return new kotlin.random.FallbackThreadLocalRandom();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        // The cast is erased, so the caught throwable, even a checked one, is thrown as is without
        // wrapping.
        throw (T) error;
    }
}
