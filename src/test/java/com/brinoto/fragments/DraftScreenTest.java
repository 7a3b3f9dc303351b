/*
 * Drives the drafts page through BrinotoFragmentActivity with the DraftPage deeplink, on the draft
 * posts BrinotoHelper holds. await runs the main looper in 10 ms steps and asserts the condition
 * at the end. openDrafts waits for an expected draft count before building the activity. row
 * scrolls the list so the asked-for holder exists. The single test depends on the three sample
 * drafts the app's start places. It adds one draft of its own, then checks listing, deleting and
 * opening in that order, since each step relies on the state the one before left.
 */
package com.brinoto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.EditorApplication;
import com.brinoto.R;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.GalleryActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.models.Post;
import com.brinoto.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The drafts page as home's "See all" opens it, on the sample drafts the app places at its start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DraftScreenTest {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The sleep gives background threads real time. idleFor moves the main clock forward 10 ms
        // so delayed posts run too. The limit is about ten seconds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Makes a timeout fail here, at the wait, rather than at some later and less clear step.
        assertTrue(condition.getAsBoolean());
    }

    private static List<Post> drafts() {
        return BrinotoHelper.getInstance().getAllPosts(BrinotoHelper.UploadType.draft);
    }

    /** The intent of ProjectHomeViewHolder's "See all". */
    public static RecyclerView openDrafts(int expected) throws InterruptedException {
        // Under lazy application loading this call creates the application, so its start-up work
        // begins before the wait below.
        RuntimeEnvironment.getApplication();
        // The page is built only after the database holds the expected number of drafts, so it
        // reads the full list.
        await(() -> drafts().size() == expected);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrinotoFragmentActivity.class);
        intent.putExtra("bundle_key_deeplink", R.id.DraftPage);
        intent.putExtra("bundle_show_actionbar", false);
        BrinotoFragmentActivity activity = Robolectric.buildActivity(BrinotoFragmentActivity.class, intent).setup().get();
        // Gives the page half a second of main-looper time to load its drafts and lay out the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity.findViewById(R.id.recyclerView);
    }

    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out. Scrolling and
        // then idling lets layout create the holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * One application a JVM (Glide's view tag can be set once), so the page's jobs run in one go:
     * the sample drafts after the create tile, marked as the app's and not deletable, beside a
     * draft of the user's; that draft deleted after the confirmation (row, files, tile); a
     * tapped draft opens the editor with its post, its picture and mask in hand.
     */
    @Test
    public void listsDeletesAndOpensDrafts() throws Exception {
        // Forces creation of the lazily loaded application so the sample drafts start being
        // written.
        RuntimeEnvironment.getApplication();
        await(() -> drafts().size() == 3);
        // A small 32×24 green bitmap serves as both picture and mask for the draft added below.
        Bitmap picture = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        AtomicReference<Post> saved = new AtomicReference<>();
        BrinotoHelper.getInstance().insert(picture, picture, null, new Post.Metadata(), BrinotoHelper.UploadType.draft,
                BrinotoHelper.Module.RIPPLE, null, saved::set);
        await(() -> saved.get() != null);
        // The content URL is a URI; its path is the file on disk that deletion must remove.
        File content = new File(Uri.parse(saved.get().getContentUrl()).getPath());
        assertTrue(content.exists());

        RecyclerView list = openDrafts(4);
        // Five items is the create tile plus four drafts. Position 0 is the tile, 1 the user's new
        // draft, and 2 to 4 the samples.
        assertEquals(5, list.getAdapter().getItemCount());
        // Positions 2 to 4 hold the samples, which show the logo and hide the delete button.
        for (int i = 2; i <= 4; i++) {
            View row = row(list, i);
            assertEquals(View.VISIBLE, row.findViewById(R.id.icLogo).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.btnDelete).getVisibility());
            String edited = ((TextView) row.findViewById(R.id.lastEdited)).getText().toString();
            assertTrue(edited, edited.startsWith(list.getContext().getString(R.string.last_edited)));
        }

        // Position 1 is the user's draft, the only one with a visible delete button.
        View delete = row(list, 1).findViewById(R.id.btnDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        StartApp.tap(delete);
        BrinotoFragmentActivity activity = (BrinotoFragmentActivity) list.getContext();
        DraftFragment page = (DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Lets the dialog fragment's transaction commit, so the lookup by tag below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialogFragment confirm = (CustomDialogFragment) page.getChildFragmentManager()
                .findFragmentByTag(CustomDialogFragment.class.getName());
        StartApp.tap(confirm.getView().findViewById(R.id.btnDone));
        // Four items now means the tile plus the three samples.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(3, drafts().size());
        // The saved draft's id must be gone from the database, not only from the list.
        for (Post post : drafts()) {
            assertFalse(post.getPostId().equals(saved.get().getPostId()));
        }
        assertFalse(content.exists());
        // The mask file, stored at the sub-content URL, must be deleted along with the picture.
        assertFalse(new File(Uri.parse(saved.get().getSubContentUrl()).getPath()).exists());

        // After the deletion the first draft in the database is the one shown at position 1, right
        // after the tile.
        Post first = drafts().get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StartApp.tap(row(list, 1));
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity hands out each intent only once. updateAndGet keeps the first
        // non-null one, so a later poll cannot replace it with null.
        await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(BrinotoActivity.class.getName(), next.get().getComponent().getClassName());
        assertEquals(first.getPostId(), ((Post) next.get().getSerializableExtra("POST")).getPostId());
        // The picture and mask are handed to the editor through the application instance, not
        // through the intent.
        assertNotNull(BrinoToApplication.getInstance().getCurrentBitmap());
        assertNotNull(BrinoToApplication.getInstance().getMaskBitmap());
    }
}
