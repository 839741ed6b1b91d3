package com.dalvivik.mysonicwall;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import timber.log.Timber;

/**
 * Logging tree that drops verbose, debug and info priorities and splits long messages into pieces
 * of at most MAX_LOG_LENGTH characters.
 */
public class ReleaseTree extends Timber.Tree {
    private static final int MAX_LOG_LENGTH = 4000;

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (this.isLoggable(priority)) {
            // For errors, a throwable is sent to crash reporting only when that build flag is on.
            // Timber has already appended its stack trace to the message.
            if (priority == Log.ERROR && t != null) {
                if (BuildConfig.ENABLE_FIREBASE_CRASHLITICS) {
                    FirebaseCrash.report(t);
                }
            }

            if (message.length() < MAX_LOG_LENGTH) {
                // Assert is routed through wtf instead of the plain log call.
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, message);
                } else {
                    Log.println(priority, tag, message);
                }

            } else {
                int length = message.length();

                // Split long messages at line breaks, then into chunks of at most MAX_LOG_LENGTH
                for (int i = 0; i < length; ++i) {
                    // Each pass ends at the next newline; e.g. a 9000-character line with no
                    // breaks goes out as 4000, 4000 and 1000 characters.
                    int max = message.indexOf("\n", i);
                    if (max == -1) {
                        max = length;
                    }

                    do {
                        String chunk = message.substring(i, Math.min(max, i + MAX_LOG_LENGTH));
                        if (priority == Log.ASSERT) {
                            Log.wtf(tag, chunk);
                        } else {
                            Log.println(priority, tag, chunk);
                        }
                        // The loop's own ++i then skips the newline character itself.
                        i += chunk.length();
                    } while (i < max);
                }
            }
        }
    }

    @Override
    protected boolean isLoggable(int priority) {
        return priority != Log.VERBOSE && priority != Log.DEBUG && priority != Log.INFO;
    }
}
