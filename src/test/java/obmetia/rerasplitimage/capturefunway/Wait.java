/*
 * Helpers that run Robolectric's paused main looper, either for a fixed span or until a condition
 * holds, so results posted back from background threads get delivered.
 */
package obmetia.rerasplitimage.capturefunway;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the app's background work (tasks, image loading, HTTP) and its posts to the main thread run. */
public final class Wait {

    public static void until(BooleanSupplier done) {
        // This polls for up to 20 s of real time. Each round advances the looper clock by 20 ms
        // and sleeps 10 ms so background threads can make progress.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
