/*
 * Starts the app's edit activity in Robolectric on a 64×48 blue bitmap held by BrinoToApplication,
 * through a subclass that detaches the billing client's lifecycle observer. One test changes the
 * GPU filter chain behind the overlay view, saves a draft through the filter view and checks the
 * stored metadata. The other builds SpeedView's picker over the edit fragment and jumps a free
 * user's seek bar to its end. The draft save is asynchronous, so saveDraft polls a flag set by its
 * callback while idling the main looper.
 */
package com.brinoto.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.EditorApplication;
import com.brinoto.R;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.EditFragment;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.view.customviews.LockedSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class)
public class EditScreenTest {

    /**
     * The edit screen as the app starts it, less the Play Billing client, which cannot be built
     * here: billing 7.1.1 needs Google's datatransport runtime, which the build does not hold.
     */
    public static class EditScreen extends BrinotoActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Removing the observer after super.onCreate keeps it from receiving the start and
            // later lifecycle events this test drives.
            getLifecycle().removeObserver(PurchaseManager.getInstance().getBillingClientLifecycle());
        }
    }

    /** Opens the edit screen on a picture, and on a draft when one is given. */
    static EditScreen open(Post draft) {
        // The picture is placed in the application singleton, not the intent, before the activity
        // is built.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        BrinoToApplication.getInstance().setCurrentBitmap(bitmap);
        Intent intent = new Intent();
        // Without a draft the "POST" extra is left out and the screen opens fresh.
        if (draft != null) {
            intent.putExtra("POST", draft);
        }
        // The screen is created, started and made visible but not resumed.
        EditScreen screen = Robolectric.buildActivity(EditScreen.class, intent).create().start().visible().get();
        // Advances the main looper 500 ms so callbacks posted with delays up to then run before
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }

    static RippleOverlayView overlay(EditScreen screen) {
        // The overlay view must be the first child of overlap_frame, or the cast fails.
        return (RippleOverlayView) ((ViewGroup) screen.findViewById(R.id.overlap_frame)).getChildAt(0);
    }

    /** Saves a draft as the screen's save button does and returns it as stored. */
    private static Post saveDraft(EditScreen screen, int animationMode) throws InterruptedException {
        AtomicBoolean saved = new AtomicBoolean();
        ((RippleFilterView) ((EditFragment) screen.getCurrentFragment()).getBaseFilterView())
                .saveDraft(() -> saved.set(true));
        // Up to 200 rounds of 10 ms, idling the looper so main-thread callbacks of the save run.
        for (int i = 0; i < 200 && !saved.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(saved.get());
        // The draft is found by its animation mode, so the caller's value must match the mode it
        // set; the first matching draft is returned.
        for (Post post : BrinotoHelper.getInstance().getAllPosts(BrinotoHelper.UploadType.draft)) {
            if (post.getMetadata().animationMode == animationMode) {
                return post;
            }
        }
        throw new AssertionError("draft not stored");
    }

    @Test
    public void buildsTheFilterChainAndSavesItInADraft() throws Exception {
        EditScreen screen = open(null);
        GPUVideoLayerGroupFilter chain = overlay(screen).videoLayerGroupFilter;
        assertNotNull(chain.getMotionFilter());
        // A fresh screen starts at animation mode 0.
        assertEquals(0, chain.getAnimationMode());

        chain.setAnimationMode(BaseFilter.FilterType.ANIM_ZOOM.getPosition());
        chain.setSpeed(6);
        GPUImageOverlayFilter.VideoLayer layer = new GPUImageOverlayFilter.VideoLayer();
        layer.mVideoPath = "overlay.mp4";
        chain.addOverlayLayer(layer, null);
        // The blend mode is set after the layer is added, and the saved draft is still expected to
        // carry it.
        layer.blendMode = BaseFilter.FilterType.BLEND_MULTIPLY.getPosition();

        // 8 is expected to be the position of ANIM_ZOOM set above.
        Post.Metadata saved = saveDraft(screen, 8).getMetadata();
        assertEquals(6, saved.mSpeed);
        assertEquals(1, saved.overlayList.size());
        // 2 is expected to be the position of BLEND_MULTIPLY.
        assertEquals(2f, saved.overlayList.get(0).blendMode, 0f);
    }

    /** The speed picker as the edit screen builds it: a free user dragged to 8 is held at 4 and told why. */
    @Test
    public void theSpeedPickerHoldsAFreeUserAtFourAndReportsTheCrossing() {
        EditScreen screen = open(null);
        SpeedView speedView = new SpeedView(screen, (EditFragment) screen.getCurrentFragment());
        int[] speed = {0};
        boolean[] crossed = {false};
        speedView.setOnSeekBarChangedListener(new SpeedView.OnSeekBarChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                speed[0] = progress;
            }

            @Override
            public void onProgressThresholdCrossed() {
                crossed[0] = true;
            }
        });
        // Child 0 is the label TextView and child 1 the LockedSeekBar; the layout is measured 400
        // px wide so touches map to real positions.
        ViewGroup view = (ViewGroup) speedView.getPopulatedView(1);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        LockedSeekBar seekBar = (LockedSeekBar) view.getChildAt(1);

        long now = SystemClock.uptimeMillis();
        float y = seekBar.getHeight() / 2f;
        // A press at 0 and a release at the full width with no move: the free user is held at
        // speed 4, the crossing is reported and the label ends with ": 4".
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seekBar.getWidth(), y, 0));
        assertTrue(crossed[0]);
        assertEquals(4, speed[0]);
        assertTrue(((TextView) view.getChildAt(0)).getText().toString().endsWith(": 4"));
    }
}
