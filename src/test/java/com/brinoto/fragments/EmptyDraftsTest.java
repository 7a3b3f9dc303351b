/*
 * Opens the drafts page with no drafts, by marking the sample drafts as already placed, then
 * checks that the list is hidden and that the empty page's action opens the gallery.
 */
package com.brinoto.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brinoto.EditorApplication;
import com.brinoto.R;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.GalleryActivity;
import com.brinoto.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;


/** The drafts page once the sample drafts, placed at an earlier start, are gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EmptyDraftsTest {

    /** With no drafts the page offers a new project, which goes to the gallery. */
    @Test
    public void emptyPageStartsANewProject() throws Exception {
        // The flag is seeded before the next line first asks for the application, which under lazy
        // loading creates it. The start therefore treats the samples as already placed and adds
        // none.
        StartApp.seedPreferences("<boolean name=\"PREFF_DUMMY_DRAFT\" value=\"true\" />");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrinotoFragmentActivity.class);
        intent.putExtra("bundle_key_deeplink", R.id.DraftPage);
        intent.putExtra("bundle_show_actionbar", false);
        BrinotoFragmentActivity activity = Robolectric.buildActivity(BrinotoFragmentActivity.class, intent).setup().get();
        // Lets the page finish loading its empty draft list before the list's visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        StartApp.tap(activity.findViewById(R.id.tvAction));
        // The tap starts the gallery right away, so the started intent can be read without running
        // the looper.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    }
}
