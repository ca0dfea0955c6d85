// Stand-in for the AppLovin SDK (com.applovin.sdk): AppLovinSdk.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * Shows nothing here, where AppLovin opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
    }
}
