package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Lets the main looper run, its clock moving on, while background work (HTTP, Glide, Rx) ends. */
public final class MainLoop {

    private MainLoop() {
    }

    /** Runs the main looper until the condition holds; fails after about ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
