package com.dalvivik.mysonicwall;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus of the process; screens and network handlers post and register on it.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
