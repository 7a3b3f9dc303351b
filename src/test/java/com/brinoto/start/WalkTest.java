package com.brinoto.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinoto.R;
import com.brinoto.activities.ViewPagerAdapter;
import com.brinoto.fragments.DraftFragment;
import com.brinoto.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/**
 * The way in from the first screen on a phone of 360 by 740 dp, by touch: onboarding to home, then
 * each screen home opens and the gallery's tabs. On every screen on the way, each control that the
 * code listens to has a size and lies on the screen (or in a list that scrolls), and each touch
 * reaches the control it is meant for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h740dp")
public class WalkTest extends BackendTest {
    @Test
    public void theWayInFromTheFirstScreenIsSeenAndTakesAFingersTouches() throws Exception {
        StartApp.prepareDevice();
        Activity activity = StartApp.launch();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            assertEquals(page, pager.getCurrentItem());
            assertUsable(activity.getWindow().getDecorView());
            touch(((ViewPagerAdapter) pager.getAdapter()).getView(page).findViewById(R.id.txtNext));
            StartApp.settle();
        }
        assertTrue(StartApp.shown(activity) instanceof HomeFragment);
        assertUsable(activity.getWindow().getDecorView());

        for (int control : new int[]{R.id.imgLeftMenu, R.id.tv_see_all, R.id.imgPro}) {
            shadowOf(activity).clearNextStartedActivities();
            touch(activity.findViewById(control));
            ActivityController<? extends Activity> opened = open(shadowOf(activity).getNextStartedActivity());
            assertUsable(opened.get().getWindow().getDecorView());
            opened.pause().stop().destroy();
        }

        shadowOf(activity).clearNextStartedActivities();
        touch(((RecyclerView) activity.findViewById(R.id.recycleView)).getChildAt(0));
        Activity gallery = open(shadowOf(activity).getNextStartedActivity()).get();
        for (int tab : new int[]{R.id.action_search, R.id.action_recents, R.id.action_drafts}) {
            assertUsable(gallery.getWindow().getDecorView());
            touch(gallery.findViewById(tab));
            StartApp.settle();
        }
        assertUsable(gallery.getWindow().getDecorView());
        assertTrue(StartApp.shown(gallery) instanceof DraftFragment);
    }

    /** Opens the screen that the intent names, as the system does, and lets it settle. */
    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        StartApp.settle();
        return opened;
    }

    /** Touches the view at its centre, as StartApp.tap does, once it is seen to be the view that the touch reaches. */
    private static void touch(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        drawFrames(view.getRootView());
        assertTrue("not shown: " + view, view.isShown());
        assertOnScreen(view);
        Rect place = place(view);
        assertSame("another view takes the touch of " + view, view, reached(view.getRootView(), place.centerX(), place.centerY()));
        StartApp.tap(view);
    }

    /** Draws the window for half a second of frames, as a device does, which ends the scrolls that are under way. */
    private static void drawFrames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Each shown view that the code listens to has a size, and lies on the screen unless a scrolling list holds it. */
    private static void assertUsable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners() && scrolled(view)) {
            assertTrue("0 px: " + view, !place(view).isEmpty());
        } else if (view.hasOnClickListeners()) {
            assertOnScreen(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertUsable(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The view has a size and lies whole on the screen. */
    private static void assertOnScreen(View view) {
        Rect place = place(view);
        assertTrue("0 px: " + view, !place.isEmpty());
        assertTrue("off the screen: " + view + " at " + place, place(view.getRootView()).contains(place));
    }

    private static boolean scrolled(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof HorizontalScrollView || parent instanceof RecyclerView
                    || parent instanceof ViewPager || parent instanceof AbsListView) {
                return true;
            }
        }
        return false;
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The clickable view that a touch at this point reaches: the window hands it to the last drawn child there first. */
    private static View reached(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !place(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = reached(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }
}
