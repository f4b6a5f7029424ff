package testing;

import java.lang.reflect.Field;

/**
 * State the app keeps for its process (singletons, caches). Each Robolectric test starts a new
 * app in the same JVM; a test that needs a fresh start forgets what an earlier one left.
 */
public final class ProcessState {

    private ProcessState() {
    }

    /** Sets the static field back to its default (null, 0L or false). */
    public static void forget(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object none = null;
        if (field.getType() == boolean.class) {
            none = false;
        } else if (field.getType() == long.class) {
            none = 0L;
        }
        field.set(null, none);
    }
}
