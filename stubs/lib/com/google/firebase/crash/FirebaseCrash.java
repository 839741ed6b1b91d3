// Stand-in for Firebase Crash Reporting (com.google.firebase:firebase-crash): sends nothing.
package com.google.firebase.crash;

public final class FirebaseCrash {
    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
    }
}
