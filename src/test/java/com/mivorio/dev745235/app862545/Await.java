package com.mivorio.dev745235.app862545;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until BitmapLoader's worker thread has delivered what the test waits for. */
final class Await {
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 10 ms, about two seconds, idling the main looper each round
        // so posted deliveries run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
