/*
 * Checks Utils helpers under Robolectric at the xhdpi density qualifier: dp-to-pixel scaling, the
 * mapping of layer corner coordinates to the form kept in drafts and back, and the text-derived
 * file names and placement digits.
 */
package com.brinoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class UtilsTest {

    @Test
    public void dpFollowTheScreenDensity() {
        // xhdpi scales by 2, so 40 dp becomes 80 px.
        assertEquals(80, Utils.dpToPx(40));
    }

    /** A layer's corners are saved in a draft with getXi/getYi and restored with getXa/getYa. */
    @Test
    public void layerCornersSurviveTheDraftRoundTrip() {
        // Worked points of the stored form: x of -1 maps to 0, y of 1 maps to 0, and y of -0.5
        // maps to 0.75.
        assertEquals(0.0, Utils.getXi(-1), 1e-9);
        assertEquals(0.0, Utils.getYi(1), 1e-9);
        assertEquals(0.75, Utils.getYi(-0.5), 1e-9);
        // The values cover both ends, zero and two values between them; each must come back within
        // 1e-9 after the stored form is read again.
        for (double v : new double[]{-1, -0.3, 0, 0.42, 1}) {
            assertEquals(v, Utils.getXa(Utils.getXi(v)), 1e-9);
            assertEquals(v, Utils.getYa(Utils.getYi(v)), 1e-9);
        }
    }

    @Test
    public void fileNamesAndPlacementsAreDerivedFromTheirText() {
        // The expected value is the well-known MD5 digest of "abc" in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getFileNameHash("abc"));
        assertNotEquals(Utils.getFileNameHash("a.mp4"), Utils.getFileNameHash("b.mp4"));
        // Only the digits are kept, in order, so "home_banner_2_1" gives "21".
        assertEquals("21", Utils.getNumerics("home_banner_2_1"));
    }
}
