// Stand-in for Play services' ConnectionResult (com.google.android.gms:play-services-base): the status codes used.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
