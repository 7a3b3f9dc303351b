/*
 * A Robolectric test under EditorApplication. It builds the missing-splits screen with no extras
 * and presses the positive button of the dialog that screen shows. It then checks that a view
 * intent for the store listing was started and that the screen is finishing.
 */
package com.brinoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.brinoto.EditorApplication;
import com.brinoto.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The screen of an install whose native libraries are missing sends the user to the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class)
public class PlayCoreMissingSplitsActivityTest {

    @Test
    public void reinstallOpensTheStoreListingAndCloses() {
        PlayCoreMissingSplitsActivity activity = Robolectric.buildActivity(PlayCoreMissingSplitsActivity.class).setup().get();
        // The dialog is already showing once setup has run, so it is the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        StartApp.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper runs any work the button posted before the started intent and the
        // finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.brinoto", store.getDataString());
        assertTrue(activity.isFinishing());
    }
}
