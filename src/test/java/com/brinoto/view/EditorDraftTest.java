package com.brinoto.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.EditorApplication;
import com.brinoto.R;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.DraftScreenTest;
import com.brinoto.fragments.EditFragment;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The edit screen on a draft: opened, edited, saved from its menu and on the way back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorDraftTest {
    private static final String POINTS = "20.0,30.0|50.0,40.0";

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Post draft() {
        for (Post post : BrinotoHelper.getInstance().getAllPosts(BrinotoHelper.UploadType.draft)) {
            if (POINTS.equals(post.getMetadata().getDynamicInitialPoints())) {
                return post;
            }
        }
        return null;
    }

    /** The edit screen on a draft, with its picture and mask placed as launchEditPost places them. */
    private static EditScreenTest.EditScreen open(Post draft) throws Exception {
        BrinoToApplication.getInstance().setCurrentBitmap(BitmapFactory.decodeFile(Uri.parse(draft.getContentUrl()).getPath()));
        BrinoToApplication.getInstance().setMaskBitmap(BitmapFactory.decodeFile(Uri.parse(draft.getSubContentUrl()).getPath()));
        Bundle bundle = EditFragment.getBundle(null, R.id.drawer_ripple);
        bundle.putSerializable("POST", draft);
        return start(new Intent().putExtras(bundle));
    }

    /**
     * The edit screen started on the intent. The overlay, made 100 ms in, sets its motion filter's
     * corners and size up on its own thread, while the main looper attaches it 150 ms later and lays
     * the draft's points out; that thread is let finish first, as it does on an idle device.
     */
    private static EditScreenTest.EditScreen start(Intent intent) throws Exception {
        EditScreenTest.EditScreen screen = Robolectric.buildActivity(EditScreenTest.EditScreen.class, intent)
                .create().start().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Object overlay = EditToolsTest.field(((EditFragment) screen.getCurrentFragment()).getBaseFilterView(), "mRippleOverlayView");
        ((ExecutorService) EditToolsTest.field(overlay, "mExecutor")).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }

    /** The drafts page as home's "See all" opens it; the draft's tile, tapped, opens the edit screen. */
    private static EditScreenTest.EditScreen reopenFromItsTile(Post draft) throws Exception {
        RecyclerView list = DraftScreenTest.openDrafts(3);
        BrinotoFragmentActivity page = (BrinotoFragmentActivity) list.getContext();
        View tile = null;
        for (int i = 0; tile == null; i++) {
            View row = DraftScreenTest.row(list, i);
            tile = row.getTag() instanceof Post && ((Post) row.getTag()).getPostId().equals(draft.getPostId()) ? row : null;
        }
        StartApp.tap(tile);
        AtomicReference<Intent> next = new AtomicReference<>();
        await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(page).getNextStartedActivity()) != null);
        return start(next.get());
    }

    /** The list of the overflow menu's popup window. */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static RippleOverlayView overlay(EditScreenTest.EditScreen screen) {
        return (RippleOverlayView) ((ViewGroup) screen.findViewById(R.id.overlap_frame)).getChildAt(0);
    }

    /**
     * A sample draft opens with its motion points in the warp; an edit saved from the
     * overflow menu updates its row, with its sky mask; its tile on the drafts page reopens it with
     * its mask, sky mask, points, mode and speed; back with an unsaved edit (a layer change, as the
     * layer edit bar reports it) asks to save, and saving there stores the draft and closes the screen.
     */
    @Test
    public void opensEditsSavesAndReopensADraft() throws Exception {
        await(() -> draft() != null);
        EditScreenTest.EditScreen screen = open(draft());
        RippleOverlayView overlay = overlay(screen);
        assertTrue(overlay.isMotionPointsDrawn());

        GPUVideoLayerGroupFilter chain = overlay.videoLayerGroupFilter;
        chain.setAnimationMode(BaseFilter.FilterType.ANIM_ZOOM.getPosition());
        chain.setSpeed(6);
        StartApp.tap(screen.findViewById(R.id.btnMoreOptions));
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == R.id.menu_item_save_draft) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            }
        }
        String saved = screen.getString(R.string.draft_saved);
        await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        Post stored = draft();
        assertEquals(8, stored.getMetadata().animationMode);
        assertEquals(6, stored.getMetadata().mSpeed);
        assertEquals(3, BrinotoHelper.getInstance().getAllPosts(BrinotoHelper.UploadType.draft).size());

        assertNotNull(stored.getMetadata().getSkySubContentUrl());
        EditScreenTest.EditScreen again = reopenFromItsTile(stored);
        RippleOverlayView reopened = overlay(again);
        assertNotNull(reopened.mSkyMaskBitmap);
        assertTrue(reopened.isMotionPointsDrawn());
        assertEquals(8, reopened.videoLayerGroupFilter.getAnimationMode());
        assertEquals(6, reopened.videoLayerGroupFilter.getSpeed());

        ShadowToast.reset();
        reopened.videoLayerGroupFilter.setSpeed(3);
        reopened.updateLayer();
        again.onBackPressed();
        AlertDialog ask = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            ask = dialog instanceof AlertDialog ? (AlertDialog) dialog : ask;
        }
        assertTrue(ask.isShowing());
        StartApp.tap(ask.getButton(DialogInterface.BUTTON_NEUTRAL));
        await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isFinishing());
        assertEquals(3, draft().getMetadata().mSpeed);
    }
}
