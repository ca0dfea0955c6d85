package app.browser;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

/**
 * Holds the custom-tabs client while the browser's service is bound. The owner binds with a
 * Connection and unbinds it itself, clearing client and connection.
 */
public class CustomTabsHelper {
    public CustomTabsClient client;
    public Connection connection;

    /** Service connection that hands the client to its helper and warms the browser up. */
    public static class Connection extends CustomTabsServiceConnection {
        public WeakReference<CustomTabsHelper> helperRef;

        @Override
        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            CustomTabsHelper helper = helperRef == null ? null : helperRef.get();
            if (helper != null) {
                helper.client = client;
                client.warmup(0L);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CustomTabsHelper helper = helperRef == null ? null : helperRef.get();
            if (helper != null) {
                helper.client = null;
            }
        }
    }
}
