package customtabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link when no browser on the device offers Custom Tabs: any app that views the link, picked
 * from a chooser under the given title.
 */
public class BrowserFallback {
    private final String title;

    public BrowserFallback(String title) {
        this.title = title;
    }

    public void openUri(Activity activity, Uri uri) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), title));
    }
}
