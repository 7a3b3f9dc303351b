package customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

/**
 * Opens links in a Custom Tab of a browser that offers one, after warming that browser up for the
 * link; without such a browser the fallback opens it.
 */
public class CustomTabHelper {

    /** Binds to the Custom Tabs browser, warms it up and tells it the link is likely to open. */
    public void prepare(final Activity activity, final String url) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            return;
        }
        CustomTabsClient.bindCustomTabsService(activity, packageName, new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                client.warmup(0);
                CustomTabsSession session = client.newSession(null);
                if (session != null) {
                    session.mayLaunchUrl(Uri.parse(url), null, null);
                }
                activity.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, BrowserFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }
}
