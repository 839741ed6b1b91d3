package com.dalvivik.mysonicwall;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper (where Retrofit delivers replies) until a condition holds, for at most 20 seconds. */
public final class Wait {

    private Wait() {
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        // Only tasks due at the paused clock's time run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void until(BooleanSupplier done) {
        // Counted, not timed: Robolectric's clock stands still while the looper is paused.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt for the caller and fails at once.
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new AssertionError("Condition not met within 20 seconds");
    }
}
