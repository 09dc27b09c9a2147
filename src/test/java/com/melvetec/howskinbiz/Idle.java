package com.melvetec.howskinbiz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for work done on background threads that posts its result to the main looper. */
public final class Idle {
    public static void until(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // A wall-clock deadline, not the looper's fake clock, which moves 10 ms per round.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out after " + timeoutMs + " ms");
            // Run what background threads posted to the main looper AND advance Robolectric's fake clock:
            // in PAUSED looper mode, delayed messages on background HandlerThreads (e.g. Picasso's 200 ms
            // batch delay) only become due when SystemClock advances; plain idle() never advances it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Real time for the background threads; moving the fake clock alone does not run them.
            Thread.sleep(10);
        }
    }
}
