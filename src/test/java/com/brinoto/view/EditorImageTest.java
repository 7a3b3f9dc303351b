package com.brinoto.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.EditorApplication;
import com.brinoto.R;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.GalleryActivity;
import com.brinoto.activities.VideoPlayerActivity;
import com.brinoto.activities.WhatsNewActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.enums.Modes;
import com.brinoto.fragments.EditFragment;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.start.StartApp;
import com.brinoto.util.FilterCreater;
import com.brinoto.view.EditScreenTest.EditScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The edit screen loading its picture from a Uri, and its button that changes the picture; its
 * premium, tutorial and what's-new pages, and a tool's deeplink.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorImageTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The edit screen on the picture at uri, which the application holds and no bitmap yet. */
    private static EditScreenTest.EditScreen open(Uri uri) {
        BrinoToApplication.getInstance().setCurrentBitmap(null);
        BrinoToApplication.getInstance().setUri(uri);
        Intent intent = new Intent().putExtras(EditFragment.getBundle(uri, R.id.drawer_ripple));
        return Robolectric.buildActivity(EditScreenTest.EditScreen.class, intent).create().start().visible().get();
    }

    /** Taps the item of the screen's overflow menu that has this id. */
    private static void clickMenuItem(EditScreen screen, int id) {
        StartApp.tap(screen.findViewById(R.id.btnMoreOptions));
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = EditorDraftTest.listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == id) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The class of the activity that the app started next, or null. */
    private static String next(EditScreen screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The first edit opens what's new, and only the first; the second opens the tutorial
     * once by itself, and the overflow menu's info item opens it at any time.
     */
    @Test
    public void whatsNewAndTheTutorialOpenOnceAndTheMenuOpensTheTutorial() throws Exception {
        EditScreen first = EditScreenTest.open(null);
        assertEquals(WhatsNewActivity.class.getName(), next(first));
        assertTrue(DeviceResourceManager.getBooleanPreference(first, "PREF_CAMERRAFX_SHOWN", false));

        EditScreen second = EditScreenTest.open(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(VideoPlayerActivity.class.getName(), next(second));
        assertEquals(1, DeviceResourceManager.getIntPreferences(second, "PREF_RIPPLE_TUTORIAL_COACHMARK", 0));

        EditScreen third = EditScreenTest.open(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(next(third));
        // the third start points at save & share; a tap on its target, as a user's, puts it away
        StartApp.tap(third.findViewById(R.id.btnShare));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        clickMenuItem(third, R.id.menu_item_info);
        assertEquals(VideoPlayerActivity.class.getName(), next(third));
    }

    /**
     * The premium button opens the paywall, or says so when offline; the "want faster speed"
     * dialog's Info opens the tutorial at the speed page and Go Pro the paywall.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void goPremiumOpensThePaywallAndTheSpeedDialogItsPages() throws Exception {
        EditScreen screen = EditScreenTest.open(null);
        shadowOf(screen).clearNextStartedActivities();
        StartApp.tap(screen.findViewById(R.id.btnGoPremium));
        ShadowActivity.IntentForResult paywall = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1011, paywall.requestCode);
        assertEquals(BrinotoFragmentActivity.class.getName(), paywall.intent.getComponent().getClassName());
        assertEquals(R.id.ProPage, paywall.intent.getIntExtra("bundle_key_deeplink", 0));

        EditToolsTest.clickTool(screen, Modes.TOOL_ANIMATE);
        EditToolsTest.clickControl(screen, R.string.speed);
        View seekBar = screen.findViewById(R.id.seekBar);
        Intent[] opened = new Intent[2];
        int[] buttons = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        for (int i = 0; i < 2; i++) {
            EditToolsTest.drag(seekBar, 0, seekBar.getHeight() / 2f, seekBar.getWidth(), seekBar.getHeight() / 2f);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            StartApp.tap(dialog.getButton(buttons[i]));
            shadowOf(Looper.getMainLooper()).idle();
            opened[i] = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(VideoPlayerActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(4, opened[0].getIntExtra("param", 0));
        assertEquals(R.id.ProPage, opened[1].getIntExtra("bundle_key_deeplink", 0));

        shadowOf(screen).clearNextStartedActivities();
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartApp.tap(screen.findViewById(R.id.btnGoPremium));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(StartApp.textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.NETWORK_ERROR_MESSAGE)));
    }

    /** The editor opened with a tool's deeplink, as a home tool card stores it, shows that tool's panel. */
    @Test
    public void aToolDeeplinkOpensThatToolsPanel() throws Exception {
        BrinoToApplication.getInstance().setDeeplinkUriForInApp(Uri.parse("http://deeplink.example/camerafx"));
        EditScreen screen = EditScreenTest.open(null);
        assertNull(BrinoToApplication.getInstance().getDeeplinkUrl());
        View slider = screen.findViewById(R.id.bottomToolbarSlider);
        RecyclerView modes = (RecyclerView) EditToolsTest.find(slider, v -> v instanceof RecyclerView && v.isShown());
        assertEquals(FilterCreater.getAnimationModes(screen).getFilterList().size(), modes.getAdapter().getItemCount());
    }

    /** The editor opened with a file that is no picture, then with a picture; the picture changed from the loaded picture. */
    @Test
    public void loadsThePictureOrSaysItIsInvalidAndChangesIt() throws Exception {
        File bad = new File(BrinoToApplication.getInstance().getCacheDir(), "notes.png");
        Files.writeString(bad.toPath(), "not a picture");
        open(Uri.fromFile(bad));
        await(() -> "Invalid image url".equals(ShadowToast.getTextOfLatestToast()));

        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File good = new File(BrinoToApplication.getInstance().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(good)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditScreenTest.EditScreen screen = open(Uri.fromFile(good));
        EditFragment editor = (EditFragment) screen.getCurrentFragment();
        await(() -> editor.getBaseFilterView() instanceof RippleFilterView);
        assertEquals(80, BrinoToApplication.getInstance().getCurrentBitmap().getWidth());
        assertEquals(Uri.fromFile(good), BrinoToApplication.getInstance().getUri());

        StartApp.tap(screen.findViewById(R.id.btnPhotos));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    }
}
