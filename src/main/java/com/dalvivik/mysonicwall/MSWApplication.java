/*
 * Concrete application that runs the shared setup, then installs the release logging tree.
 */
package com.dalvivik.mysonicwall;

import timber.log.Timber;

public class MSWApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new ReleaseTree());
    }
}
