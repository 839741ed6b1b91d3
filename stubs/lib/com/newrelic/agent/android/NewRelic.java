// Stand-in for New Relic's Android agent (com.newrelic.agent:android-agent): a monitoring service; does nothing here.
package com.newrelic.agent.android;

import android.app.Application;

public final class NewRelic {
    private NewRelic() {
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic();
    }

    public void start(Application application) {
    }
}
