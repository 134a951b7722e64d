/*
 * Binds the app to a browser's custom tabs service and asks the service to warm up once it
 * connects. bindCustomTabsService stores the connection, and unbindCustomTabsService releases it,
 * so every successful bind should later be paired with an unbind.
 */
package com.selberix.io;

import android.content.ComponentName;
import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

public class CustomTabHelper {
    /**
     * Null while not bound, because a refused bind and an unbind both clear it, so a second
     * unbindCustomTabsService call does nothing.
     */
    private CustomTabsServiceConnection connection;

    public void bindCustomTabsService(Context context, String packageName) {
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                client.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!CustomTabsClient.bindCustomTabsService(context, packageName, connection)) {
            connection = null;
        }
    }

    public void unbindCustomTabsService(Context context) {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
    }
}
