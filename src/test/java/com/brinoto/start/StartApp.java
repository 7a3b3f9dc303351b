package com.brinoto.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.ViewTarget;

import com.brinoto.R;
import com.brinoto.activities.SearchActivity;
import com.brinoto.dbhelper.BrinotoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app as its users start it, with Robolectric as the host: the backend's stand-in first,
 * then BrinoToApplication as the manifest names it and SearchActivity as the launcher opens it. It
 * prints the text of the screen that shows and saves a screenshot to target/start.png. Run it with
 * {@code mvn -B test -Dtest=StartApp}. Like a device, it keeps the app's data between starts, in
 * target/start-data: the first start shows onboarding, a later one home. The application is made
 * when the first activity is, after the host has put in what a device has.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp extends BackendTest {
    @Test
    public void start() throws Exception {
        prepareDevice();
        File saved = new File("target/start-data");
        copy(saved, dataDir());
        Activity activity = launch();
        System.out.println("---- screen: " + activity.getClass().getSimpleName());
        System.out.print(textOf(activity.getWindow().getDecorView()));
        File png = new File("target/start.png");
        screenshot(activity, png);
        System.out.println("---- screenshot: " + png.getAbsolutePath());
        copy(dataDir(), saved);
    }

    /** The preference a first start leaves behind, so that the next start shows home. */
    public static final String LATER_START = "<int name=\"PREFF_SESSION_COUNTER\" value=\"1\" />";

    /** Writes the app's preferences, as entries of its preference file, before the application is made. */
    public static void seedPreferences(String entries) throws IOException {
        File prefs = new File(dataDir(), "shared_prefs/brinoto_preferences.xml");
        prefs.getParentFile().mkdirs();
        Files.writeString(prefs.toPath(), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                + "<map>" + entries + "</map>\n");
    }

    /** Where the app's files, preferences and databases lie, made before the application is. */
    public static File dataDir() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("com.brinoto-dataDir").toFile();
    }

    private static void copy(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File file : from.listFiles()) {
                copy(file, new File(to, file.getName()));
            }
        } else if (from.isFile()) {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * What a device has and Robolectric lacks: the H.264 decoder, a media player that plays every
     * clip it is given (as two seconds of video), and a fresh process for each start, as a test class
     * runs in one JVM: Glide lets the application set its view tag once per process, and the
     * database helper of the last start is gone.
     */
    public static void prepareDevice() throws ReflectiveOperationException {
        addDeviceDecoder();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        forget(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        forget(BrinotoHelper.class, "mStoreHelper", null);
    }

    /** The H.264 decoder that a device has and Robolectric's codec list lacks. */
    public static void addDeviceDecoder() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("c2.android.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
    }

    private static void forget(Class<?> owner, String field, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Opens the launcher activity as the launcher does and lets the main looper settle. */
    public static Activity launch() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent);
        controller.setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper for two seconds, so that replies of the backend are shown. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The page that the activity shows in its content frame. */
    public static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The text of every shown TextView (buttons too), one per line, in layout order. */
    public static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Taps the view as a finger does: scrolls it into sight, then a touch down and up at its centre
     * on the screen, dispatched to the window that shows it, so that a covered, empty or zero-sized
     * view does not take the tap.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not shown with a size: " + view);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
