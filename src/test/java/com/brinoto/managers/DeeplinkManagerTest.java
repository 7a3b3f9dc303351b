/*
 * Feeds launch intents to the DeeplinkManager singleton and reads back the page and parameters it
 * records. A path whose first segment names a tool sets the page to that tool mode's ordinal and
 * keeps the rest of the path as parameters. A missing or unknown link resets the page to -1 and
 * the parameters to null.
 */
package com.brinoto.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.brinoto.enums.Modes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeeplinkManagerTest {

    /**
     * A VIEW intent carrying the parsed URL as its data, or no data at all when the URL is null.
     */
    private static Intent launch(String url) {
        return new Intent(Intent.ACTION_VIEW, url == null ? null : Uri.parse(url));
    }

    @Test
    public void aToolLinkGivesItsPageAndParameters() {
        DeeplinkManager manager = DeeplinkManager.getInstance();

        assertTrue(manager.checkDeeplink(launch("http://deeplink.example/sky/12/34")));
        assertEquals(Modes.TOOL_SKY.ordinal(), manager.getPage());
        // After the first segment "sky", the remaining path "12/34" becomes the parameters.
        assertEquals("12/34", manager.getPageParams());

        assertTrue(manager.checkDeeplink(launch("http://deeplink.example/animate")));
        assertEquals(Modes.TOOL_ANIMATE.ordinal(), manager.getPage());
        assertNull(manager.getPageParams());
    }

    @Test
    public void aLaunchWithoutAToolLinkClearsTheLastOne() {
        DeeplinkManager manager = DeeplinkManager.getInstance();
        // Seeds an earlier tool link, so the checks below show it being cleared rather than never
        // having been set.
        manager.checkDeeplink(launch("http://deeplink.example/overlay/7"));

        assertFalse(manager.checkDeeplink(launch(null)));
        assertEquals(-1, manager.getPage());
        assertNull(manager.getPageParams());

        // A first segment that names no tool is rejected the same way as a missing link.
        assertFalse(manager.checkDeeplink(launch("http://deeplink.example/unknown/1")));
        assertEquals(-1, manager.getPage());
    }
}
