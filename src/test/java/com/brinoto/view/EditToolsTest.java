package com.brinoto.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.brinoto.start.StartApp.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinoto.EditorApplication;
import com.brinoto.R;
import com.brinoto.activities.BrinotoMediaTrimActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.EditFragment;
import com.brinoto.managers.AnimationController;
import com.brinoto.models.Post;
import com.brinoto.models.Filters;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.GpuUtility;
import com.brinoto.opengl.photofilters.BnwFilter;
import com.brinoto.opengl.photofilters.GPUImageFilterGroup;
import com.brinoto.opengl.video.VideoGPUImageRenderer;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.opengl.UndrawnPixelBuffer;
import com.brinoto.managers.SDCardManager;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.start.StartApp;
import com.brinoto.util.FilterCreater;
import com.brinoto.videos.WavExtractor;
import com.brinoto.view.apng.APngPlayer;
import com.brinoto.view.EditScreenTest.EditScreen;
import com.brinoto.start.BackendTest;
import com.talrefen.onnx.OnnxResultHolder;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import com.google.android.exoplayer2.ExoPlayer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import com.brinoto.opengl.photofilters.GPUImageSaturationFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** The editor's tools as a user reaches them: a tool tile, a control of its panel, touches on the photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class, qualifiers = "w411dp-h891dp", shadows = {UndrawnPixelBuffer.class, WavExtractor.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditToolsTest extends BackendTest {
    /** Each test's start is a fresh process: the store's thumbnails have used Glide's view tag. */
    @After
    public void endProcess() throws ReflectiveOperationException {
        StartApp.prepareDevice();
    }

    static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper until the condition holds, while other threads (network, executors) work. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the tile of the editor's tool bar that opens the given tool. */
    static void clickTool(EditScreen screen, Modes tool) {
        tap(find(screen.getWindow().getDecorView(), v -> v.getTag() == tool));
        idle();
    }

    /** Taps the control of an open panel that shows the given title. */
    static void clickControl(EditScreen screen, int title) {
        String text = screen.getString(title);
        View view = find(screen.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.contentEquals(((TextView) v).getText()) && v.getId() == R.id.toolTitle);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
        idle();
    }

    /** A finger put down on the photo at (x1, y1), moved to (x2, y2) and lifted. */
    static void drag(View target, float x1, float y1, float x2, float y2) {
        long time = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    static View photo(RippleOverlayView overlay) {
        return find(overlay, v -> v instanceof RippleMaskView);
    }

    /** Saves the draft as the screen's save button does and returns the stored one that passes the test. */
    private static Post.Metadata saveDraft(RippleOverlayView overlay, Predicate<Post.Metadata> test) throws Exception {
        AtomicBoolean saved = new AtomicBoolean();
        overlay.saveDraft(() -> saved.set(true));
        for (int i = 0; i < 200 && !saved.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Post post : BrinotoHelper.getInstance().getAllPosts(BrinotoHelper.UploadType.draft)) {
            if (test.test(post.getMetadata())) {
                return post.getMetadata();
            }
        }
        throw new AssertionError("draft not stored");
    }

    /**
     * The motion range bar of the animate tool (1-100) dragged to its end sets the arrows'
     * segment length, so a 120 px stroke on the photo becomes two segments (at the default 30, three).
     */
    @Test
    public void theMotionRangeDraggedToItsEndLengthensTheArrowsSegments() throws Exception {
        EditScreen screen = EditScreenTest.open(null);
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        clickTool(screen, Modes.TOOL_ANIMATE);
        View seekBar = find(screen.getWindow().getDecorView(), v -> v.getId() == R.id.seekBar && v.isShown());
        drag(seekBar, 0, seekBar.getHeight() / 2f, seekBar.getWidth(), seekBar.getHeight() / 2f);
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        drag(photo(overlay), cx - 60, cy, cx + 60, cy);

        Post.Metadata saved = saveDraft(overlay, m -> m.getDynamicInitialPoints() != null);
        assertEquals(2, saved.getDynamicInitialPoints().split("\\|").length);
    }

    /**
     * The first item of the stickers tool (a Lottie sticker) and of the APNG tool,
     * each downloaded from the store, becomes a layer of the chain on its file; the APNG's player
     * reads the file's frames. Under arrows on the photo, the preview played, stopped and played
     * again plays the APNG again.
     */
    @Test
    public void aStickerAndAnApngFromTheStoresBecomeLayersOnTheirFiles() throws Exception {
        EditScreen screen = EditScreenTest.open(null);
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        GPUVideoLayerGroupFilter chain = overlay.videoLayerGroupFilter;
        View root = screen.getWindow().getDecorView();
        Predicate<View> item = v -> v.getId() == R.id.clickableCard && v.isShown();

        clickTool(screen, Modes.TOOL_STICKERS);
        await(() -> find(root, item) != null);
        tap(find(root, item));
        await(() -> chain.getLottieLayer().size() == 1 && chain.getLottieLayer().get(0).mVideoPlayerInternal != null);
        GPUImageOverlayFilter.VideoLayer lottie = chain.getLottieLayer().get(0);
        assertEquals("lottie-1-1", lottie.itemId);
        assertEquals(601, lottie.mSelectedGroupIndex);
        assertTrue(new File(lottie.mVideoPath).isFile());
        assertTrue(lottie.videoDuration > 0);
        tap(find(root, v -> v.getId() == R.id.imgDismiss && v.isShown()));
        idle();

        clickTool(screen, Modes.TOOL_ELEMENTS);
        await(() -> find(root, item) != null);
        tap(find(root, item));
        await(() -> chain.getApngLayer().size() == 1 && chain.getApngLayer().get(0).mVideoPlayerInternal != null);
        GPUImageOverlayFilter.VideoLayer apng = chain.getApngLayer().get(0);
        assertEquals(SDCardManager.getInstance().createApngFile("501", "elements-1-1", false).getPath(), apng.mApngPath);
        assertEquals(2, chain.getCombinedApngAndLottieLayers().size());
        APngPlayer player = (APngPlayer) apng.mVideoPlayerInternal;
        assertEquals(Color.rgb(255, 204, 40), player.getFrameAtIndex(0).getPixel(16, 16));
        assertEquals(2, player.getNumFrames());

        tap(find(root, v -> v.getId() == R.id.imgDismiss && v.isShown()));
        idle();
        clickTool(screen, Modes.TOOL_ANIMATE);
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        drag(photo(overlay), cx - 60, cy, cx + 60, cy);
        ImageView play = screen.findViewById(R.id.btnPlay);
        for (int round = 0; round < 2; round++) {
            StartApp.tap(play);
            await(() -> AnimationController.getInstance().isAnimating());
            assertTrue(player.isRunning());
            StartApp.tap(play);
            assertFalse(player.isRunning());
        }
    }

    /**
     * A free user drags each slider of the export dialog to its end: the resolution
     * tier, the repetitions and the GIF quality are held at the free limit, each drag offers the
     * plans (Go Pro opens the pro page), and the tick labels past the free limit are drawn greyed.
     */
    @Test
    public void exportSlidersHoldAFreeUserAtTheFreeLimitsAndOfferThePlans() throws Exception {
        EditScreen screen = exportDialogOpenedOn(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Dialog export = ShadowDialog.getLatestDialog();
        assertTrue(export instanceof ExportDialog && export.isShowing());
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screens opened before the export (what's new)
        }
        int grey = screen.getColor(R.color.locked_seekbar_color), white = screen.getColor(R.color.white);
        // 1080p is the device's top tier here; tiers 0-2 (360p-720p) are free
        java.util.Map<String, Integer> tiers = labelColours(((ViewGroup) export.findViewById(R.id.llLayout)).getChildAt(0));
        assertEquals(java.util.Arrays.asList("360p", "480p", "720p", "1080p"), new ArrayList<>(tiers.keySet()));
        assertEquals(java.util.Arrays.asList(white, white, white, grey), new ArrayList<>(tiers.values()));
        slideToEndAndGoPro(screen, export, R.id.customResolutionSeekBar, R.string.want_better_resolution);
        assertEquals(2, field(export, "mPixelValue"));
        slideToEndAndGoPro(screen, export, R.id.repetitionSeekBar, R.string.want_more_repetitions);
        assertEquals(3, field(export, "mRepetitionProgress"));

        StartApp.tap(((RadioGroup) export.findViewById(R.id.radioGroupExportType)).getChildAt(1));
        idle();
        java.util.Map<String, Integer> gif = labelColours(((ViewGroup) export.findViewById(R.id.llLayoutGif)).getChildAt(0));
        assertEquals(java.util.Arrays.asList(white, white, grey), new ArrayList<>(gif.values()));
        assertEquals(screen.getString(R.string.gif_high), new ArrayList<>(gif.keySet()).get(2));
        slideToEndAndGoPro(screen, export, R.id.gifLockedSeekBar, R.string.gif_better_quality);
        assertEquals(1, field(export, "mSelectedRadioGIFIndex"));
    }

    /** Drags a slider of the export dialog to its end; the upsell asks with this title, Go Pro opens the pro page. */
    private static void slideToEndAndGoPro(EditScreen screen, Dialog export, int slider, int title) {
        View bar = export.findViewById(slider);
        assertTrue(bar.isShown());
        drag(bar, 0, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell instanceof AlertDialog && upsell.isShowing());
        assertTrue(StartApp.textOf(upsell.getWindow().getDecorView()).contains(screen.getString(title)));
        StartApp.tap(((AlertDialog) upsell).getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        ShadowActivity.IntentForResult paywall = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1011, paywall.requestCode);
        assertEquals(R.id.ProPage, paywall.intent.getIntExtra("bundle_key_deeplink", 0));
    }

    /** The colour each tick label of a slider's DrawText is drawn in, by label, as it draws itself. */
    private static java.util.Map<String, Integer> labelColours(View labels) {
        java.util.Map<String, Integer> colours = new java.util.LinkedHashMap<>();
        labels.draw(new Canvas(Bitmap.createBitmap(labels.getWidth(), labels.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                colours.put(text, paint.getColor());
            }
        });
        return colours;
    }

    /**
     * The audio tool's "add" cell asks for an audio file; the file picked is trimmed on
     * the trim screen into SDCardManager's folder and becomes the editor's looping audio track, which
     * the mute button, shown now, mutes and unmutes.
     */
    @Test
    public void anAudioFilePickedInTheAudioToolIsTrimmedAndMutedByTheMuteButton() throws Exception {
        EditScreen screen = EditScreenTest.open(null);
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        View root = screen.getWindow().getDecorView();
        clickTool(screen, Modes.TOOL_AUDIO);
        await(() -> find(root, v -> v.getId() == R.id.clickableCard && v.isShown()) != null);
        RecyclerView list = (RecyclerView) find(root, v -> v instanceof RecyclerView && v.isShown()
                && find(v, c -> c.getId() == R.id.clickableCard) != null);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickableCard));
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1015, pick.requestCode);
        Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("audio/*", get.getType());

        File song = new File(screen.getCacheDir(), "song.wav");
        WavExtractor.makeWav(song, 1500);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        ShadowActivity.IntentForResult trim = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1016, trim.requestCode);
        assertEquals(BrinotoMediaTrimActivity.class.getName(), trim.intent.getComponent().getClassName());
        BrinotoMediaTrimActivity trimmer = Robolectric.buildActivity(BrinotoMediaTrimActivity.class, trim.intent).setup().get();
        await(() -> ((TextView) trimmer.findViewById(R.id.textTimeEnd)).getText().length() > 0);
        StartApp.tap(trimmer.findViewById(R.id.btnTick));
        await(trimmer::isFinishing);
        shadowOf(screen).receiveResult(trim.intent, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        idle();

        Uri track = (Uri) field(overlay, "audioPath");
        assertEquals(shadowOf(trimmer).getResultIntent().getData(), track);
        File trimmed = new File(track.getPath());
        assertTrue(trimmed.length() > 0);
        assertEquals(new File(SDCardManager.getInstance().getDestinationPath()), trimmed.getParentFile());
        ExoPlayer player = (ExoPlayer) field(field(overlay, "audioPlayerInternal"), "player");
        ImageView mute = screen.findViewById(R.id.btnMute);
        assertTrue(mute.isShown());
        StartApp.tap(mute);
        assertEquals(R.drawable.ic_volume_off, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals(0f, player.getVolume(), 0f);
        StartApp.tap(mute);
        assertEquals(R.drawable.ic_volume_on, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals(1f, player.getVolume(), 0f);
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The edit screen on the picture, allowed to save media, with one arrow dragged across it and
     * the export dialog opened by the action bar's share.
     */
    private static EditScreen exportDialogOpenedOn(Bitmap picture) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        BrinoToApplication.getInstance().setCurrentBitmap(picture);
        EditScreen screen = Robolectric.buildActivity(EditScreen.class, new Intent()).create().start().visible().get();
        idle();
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        clickTool(screen, Modes.TOOL_ANIMATE);
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        drag(photo(overlay), cx - 60, cy, cx + 60, cy);
        StartApp.tap(screen.findViewById(R.id.btnShare));
        idle();
        return screen;
    }

    /**
     * Export pressed in the dialog, once the screens opened before it are taken; the save screen
     * that the export opens when it is done.
     */
    private static Intent exportedToTheSaveScreen(EditScreen screen, Dialog export) throws InterruptedException {
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screens opened before the export (what's new)
        }
        StartApp.tap(export.findViewById(R.id.btnExport));
        Intent next = null;
        for (int i = 0; i < 1200 && next == null; i++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(SaveShareActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * An arrow on a photo, the action bar's share, video in the export dialog,
     * export: every frame of the loop goes through the encoder into the file the save screen opens.
     */
    @Test
    @Config(shadows = {com.brinoto.opengl.SurfaceEncoder.class, com.brinoto.opengl.SurfaceEncoder.Egl.class,
            com.brinoto.opengl.SurfaceEncoder.EglExt.class})
    public void exportAsVideoEncodesEveryFrameOfTheLoopAndOpensTheSaveScreen() throws Exception {
        EditScreen screen = exportDialogOpenedOn(Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888));
        Dialog export = ShadowDialog.getLatestDialog();
        StartApp.tap(export.findViewById(R.id.btnRadioVideo));
        Intent next = exportedToTheSaveScreen(screen, export);
        File video = new File(next.getStringExtra("param"));
        // Robolectric's muxer writes the samples alone, a byte a frame here: the loop's 60 frames
        // (speed 4) over the dialog's 8 give 7.5 s, 225 frames at 30 a second (its looping reads
        // the file back, which Robolectric's extractor cannot, so the app hands on the one loop)
        assertEquals(225, video.length());
        int width = next.getIntExtra("WIDTH", 0), height = next.getIntExtra("HEIGHT", 0);
        // the photo's 4:3, within a free user's 777,600 pixels
        assertEquals(width * 3, height * 4);
        assertTrue(width * height > 700000 && width * height <= 777600);
    }

    /**
     * Filter thumbnails tapped one after another; each filters the unfiltered picture, and the
     * preview shows the result. The offscreen GL render, which cannot run here, is the test's.
     */
    @Test
    public void filterThumbnailsTappedFilterTheUnfilteredPictureForThePreview() throws Exception {
        // The live loop is the process's: an earlier test's screen may have left it running.
        AnimationController.getInstance().stopAnimation();
        EditScreen screen = EditScreenTest.open(null);
        List<GPUImageFilter> filters = new ArrayList<>();
        List<Bitmap> inputs = new ArrayList<>(), outputs = new ArrayList<>();
        Field render = GpuUtility.class.getDeclaredField("mInstance");
        render.setAccessible(true);
        render.set(null, new GpuUtility() {
            @Override
            public Bitmap getBitmapWithFilterApplied(GPUImageFilter filter, Bitmap bitmap) {
                filters.add(filter);
                inputs.add(bitmap);
                outputs.add(bitmap.copy(bitmap.getConfig(), false));
                return outputs.get(outputs.size() - 1);
            }
        });
        try {
            clickTool(screen, Modes.TOOL_FILTER);
            clickFilter(screen, BaseFilter.FilterType.FILTER_VIVID);
            View noir = clickFilter(screen, BaseFilter.FilterType.FILTER_NOIR);

            assertTrue(((GPUImageFilterGroup) filters.get(0)).getFilters().get(1) instanceof GPUImageSaturationFilter);
            assertTrue(filters.get(1) instanceof BnwFilter);
            assertSame(inputs.get(0), inputs.get(1));
            assertSame(outputs.get(1), ((VideoGPUImageView) screen.findViewById(R.id.gpuimage)).getGPUImage().getCurrentBitmap());
            assertEquals(R.drawable.background_rounded_corner,
                    shadowOf(noir.findViewById(R.id.viewBg).getBackground()).getCreatedFromResId());
        } finally {
            render.set(null, null);
        }
    }

    /** Taps the thumbnail of the filter strip that shows the given filter, and returns it as rebound. */
    private static View clickFilter(EditScreen screen, BaseFilter.FilterType type) {
        RecyclerView strip = (RecyclerView) find(screen.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown());
        List<Filters.Filter> list = FilterCreater.getDailyOptions(screen).getFilterList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == type) {
                strip.scrollToPosition(i);
            }
        }
        idle();
        Predicate<View> shows = v -> v.getTag() instanceof Filters.Filter && ((Filters.Filter) v.getTag()).getType() == type;
        tap(find(strip, shows));
        idle();
        return find(strip, shows);
    }

    /** Adjust is a paid tool; a free user tapping it is offered premium, and Go Pro opens the pro page. */
    @Test
    public void adjustOffersAFreeUserThePlansInsteadOfTheSliders() {
        EditScreen screen = EditScreenTest.open(null);
        clickTool(screen, Modes.TOOL_ADJUST);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertTrue(StartApp.textOf(dialog.getWindow().getDecorView()).contains(screen.getString(R.string.want_paid_feature_text)));
        String brightness = screen.getString(R.string.string_brightness);
        assertNull(find(screen.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && brightness.contentEquals(((TextView) v).getText())));

        StartApp.tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(R.id.ProPage, next.getIntExtra("bundle_key_deeplink", 0));
    }

    /**
     * The play/pause and pan buttons over the preview, and the zoom of the animate panel, whose
     * drag moves the picture. (The mute button shows only with an audio track.)
     */
    @Test
    public void previewControlsPlayPauseTogglePanAndZoomThePicture() throws Exception {
        EditScreen screen = EditScreenTest.open(null);
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        RippleFilterView filterView = (RippleFilterView) ((EditFragment) screen.getCurrentFragment()).getBaseFilterView();
        clickTool(screen, Modes.TOOL_ANIMATE);
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        drag(photo(overlay), cx - 60, cy, cx + 60, cy);

        ImageView play = screen.findViewById(R.id.btnPlay);
        assertTrue(play.isShown());
        StartApp.tap(play);
        for (int i = 0; i < 300 && !AnimationController.getInstance().isAnimating(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(filterView.isAnimating() && AnimationController.getInstance().isAnimating());
        assertEquals(R.drawable.ic_pause_24px, shadowOf(play.getDrawable()).getCreatedFromResId());
        StartApp.tap(play);
        assertFalse(filterView.isAnimating() || AnimationController.getInstance().isAnimating());
        assertEquals(R.drawable.ic_play_24px, shadowOf(play.getDrawable()).getCreatedFromResId());

        ImageView pan = screen.findViewById(R.id.btnPan);
        assertTrue(pan.isShown());
        StartApp.tap(pan);
        assertEquals(R.drawable.ic_ripple_transform_selected, shadowOf(pan.getDrawable()).getCreatedFromResId());
        StartApp.tap(pan);
        assertEquals(R.drawable.ic_ripple_transform, shadowOf(pan.getDrawable()).getCreatedFromResId());

        tap(find(screen.getWindow().getDecorView(), v -> v.getId() == R.id.btnZoom && v.isShown()));
        assertTrue(filterView.isZoomMode());
        drag(photo(overlay), cx, cy, cx + 100, cy);
        VideoGPUImageRenderer renderer = ((VideoGPUImageView) screen.findViewById(R.id.gpuimage)).getGPUImage().getRenderer();
        assertTrue(renderer.getXTranslation() > 0);
        clickControl(screen, R.string.string_motion);
        assertFalse(filterView.isZoomMode());
    }

    @Test
    public void motionArrowsDraggedOnThePhotoBecomeDynamicPointsOfTheWarp() throws Exception {
        EditScreen screen = EditScreenTest.open(null);
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        clickTool(screen, Modes.TOOL_ANIMATE);
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        drag(photo(overlay), cx - 60, cy, cx + 60, cy + 20);
        assertTrue(overlay.isMotionPointsDrawn());

        Post.Metadata saved = saveDraft(overlay, m -> m.getDynamicInitialPoints() != null);
        assertFalse(saved.getDynamicInitialPoints().isEmpty());
        assertNotNull(saved.getDynamicFinalPoints());
    }

    @Test
    public void pinsStayStillAndUndoRedoAndEraseTakeArrowsBackAndForth() throws Exception {
        EditScreen screen = EditScreenTest.open(null);
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        clickTool(screen, Modes.TOOL_ANIMATE);
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        View photo = photo(overlay);
        drag(photo, cx - 60, cy, cx + 60, cy);
        assertTrue(overlay.isMotionPointsDrawn());

        StartApp.tap(screen.findViewById(R.id.btnUndo));
        assertFalse(overlay.isMotionPointsDrawn());
        StartApp.tap(screen.findViewById(R.id.btnRedo));
        assertTrue(overlay.isMotionPointsDrawn());

        clickControl(screen, R.string.tool_erase);
        drag(photo, cx - 70, cy, cx + 70, cy);
        assertFalse(overlay.isMotionPointsDrawn());
        StartApp.tap(screen.findViewById(R.id.btnUndo));
        assertTrue(overlay.isMotionPointsDrawn());

        clickControl(screen, R.string.string_pin);
        drag(photo, cx, cy - 100, cx, cy - 100);
        Post.Metadata saved = saveDraft(overlay, m -> m.getStaticPoints() != null);
        assertFalse(saved.getStaticPoints().isEmpty());
        assertFalse(saved.getDynamicInitialPoints().isEmpty());
    }

    @Test
    public void aFreeUserAskingForMoreThanSpeed4IsOfferedPremiumAndKeeps4() {
        EditScreen screen = EditScreenTest.open(null);
        clickTool(screen, Modes.TOOL_ANIMATE);
        clickControl(screen, R.string.speed);
        View seekBar = screen.findViewById(R.id.seekBar);
        drag(seekBar, 0, seekBar.getHeight() / 2f, seekBar.getWidth(), seekBar.getHeight() / 2f);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertTrue(StartApp.textOf(dialog.getWindow().getDecorView()).contains(screen.getString(R.string.want_faster_video_speed)));
        assertEquals(4, ((EditFragment) screen.getCurrentFragment()).getSpeed());
    }

    @Test
    public void cameraFxSetsTheAnimationModeAndAPremiumModeIsRevertedForAFreeUser() {
        EditScreen screen = EditScreenTest.open(null);
        GPUVideoLayerGroupFilter chain = EditScreenTest.overlay(screen).videoLayerGroupFilter;
        clickTool(screen, Modes.TOOL_CAMERA_FX);
        List<Filters.Filter> modes = FilterCreater.getAnimationModes(screen).getFilterList();
        int free = -1, premium = -1;
        for (int i = 0; i < modes.size(); i++) {
            if (modes.get(i).getType().getPosition() == chain.getAnimationMode()) {
                continue;
            }
            if (!modes.get(i).isPremium() && free < 0) {
                free = i;
            } else if (modes.get(i).isPremium() && premium < 0) {
                premium = i;
            }
        }
        clickMode(screen, free);
        assertEquals(modes.get(free).getType().getPosition(), chain.getAnimationMode());

        clickMode(screen, premium);
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell instanceof GoProWarningDialog);
        upsell.dismiss();
        idle();
        assertEquals(modes.get(free).getType().getPosition(), chain.getAnimationMode());

        // The new mode is an unsaved edit, so back asks to save it.
        screen.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AlertDialog && ask.isShowing());
        assertTrue(StartApp.textOf(ask.getWindow().getDecorView()).contains(screen.getString(R.string.unsaved_changes_cutout_warning)));
    }

    /**
     * An overlay of the backend's store, tapped in the overlay tool, is downloaded and
     * becomes a layer; on the layer bar's transform, a drag on the photo moves it; the
     * bar's delete removes it.
     */
    @Test
    public void anOverlayFromTheStoreBecomesALayerThatMovesAndIsDeleted() throws Exception {
        EditScreen screen = EditScreenTest.open(null);
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        List<GPUImageOverlayFilter.VideoLayer> layers = overlay.videoLayerGroupFilter.getOverlayLayer();
        // A device reads the clip's size from the file; Robolectric's retriever is told it.
        String clip = SDCardManager.getInstance().createOverlayFile("301", "overlay-1-1", false).getPath();
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        View root = screen.getWindow().getDecorView();
        Predicate<View> item = v -> v.getId() == R.id.clickableCard && v.isShown();

        clickTool(screen, Modes.TOOL_OVERLAY);
        await(() -> find(root, item) != null);
        tap(find(root, item));
        await(() -> layers.size() == 1);
        GPUImageOverlayFilter.VideoLayer layer = layers.get(0);

        tap(find(root, v -> v.getId() == R.id.imgDismiss && v.isShown()));
        idle();
        tap(screen.findViewById(R.id.clickTransform));
        idle();
        double x = layer.textureView.getPtArray().get(0).x, y = layer.textureView.getPtArray().get(0).y;
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        drag(photo(overlay), cx, cy, cx + 80, cy + 40);
        assertTrue(layer.textureView.getPtArray().get(0).x > x);
        assertTrue(layer.textureView.getPtArray().get(0).y > y);

        tap(screen.findViewById(R.id.clickDelete));
        idle();
        assertTrue(layers.isEmpty());
    }

    /**
     * A second overlay of the store, tapped while the first is the layer, replaces the layer's
     * clip, and the layer takes the new clip's length.
     */
    @Test
    public void anOverlayReplacedFromTheStoreTakesTheNewClipsLength() throws Exception {
        EditScreen screen = EditScreenTest.open(null);
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        List<GPUImageOverlayFilter.VideoLayer> layers = overlay.videoLayerGroupFilter.getOverlayLayer();
        // A device reads the clips' size and length from the files; Robolectric's retriever is told them.
        String[] clips = new String[2];
        for (int i = 0; i < 2; i++) {
            clips[i] = SDCardManager.getInstance().createOverlayFile("301", "overlay-1-" + (i + 1), false).getPath();
            ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
            ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(4000 + 2000 * i));
        }
        View root = screen.getWindow().getDecorView();

        clickTool(screen, Modes.TOOL_OVERLAY);
        for (int i = 0; i < 2; i++) {
            Integer position = i;
            Predicate<View> item = v -> v.getId() == R.id.clickableCard && v.isShown() && position.equals(v.getTag());
            await(() -> find(root, item) != null);
            tap(find(root, item));
            await(() -> layers.size() == 1 && clips[position].equals(layers.get(0).mVideoPath));
        }
        assertEquals(6000000L, layers.get(0).videoDuration);
    }

    /** The editor opened with the overlay card's deeplink shows the overlay store's panel, as the animate card's shows its own. */
    @Test
    public void theOverlayCardsDeeplinkOpensTheOverlayPanel() throws Exception {
        BrinoToApplication.getInstance().setDeeplinkUriForInApp(Uri.parse("http://deeplink.example/overlay"));
        EditScreen screen = EditScreenTest.open(null);
        assertNull(BrinoToApplication.getInstance().getDeeplinkUrl());
        View root = screen.getWindow().getDecorView();
        await(() -> find(root, v -> v.getId() == R.id.clickableCard && v.isShown()) != null);
    }

    /**
     * The animate tool's "mask" brush, stroked on the photo, paints the mask that the warp
     * reads; "unmask" takes the stroke off again and undo brings it back.
     */
    @Test
    public void theMaskBrushPaintsTheWarpsMaskAndUnmaskAndUndoTakeItBackAndForth() throws Exception {
        EditScreen screen = EditScreenTest.open(null);
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        RippleMaskView mask = (RippleMaskView) photo(overlay);
        clickTool(screen, Modes.TOOL_ANIMATE);
        clickControl(screen, R.string.mask);
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        stroke(mask, cx - 80, cy, cx + 80, cy);
        await(() -> painted(mask.getMaskBitmap()) > 0);
        int brushed = painted(mask.getMaskBitmap());

        clickControl(screen, R.string.string_unmask);
        stroke(mask, cx - 80, cy, cx + 80, cy);
        await(() -> painted(mask.getMaskBitmap()) < brushed);
        StartApp.tap(screen.findViewById(R.id.btnUndo));
        await(() -> painted(mask.getMaskBitmap()) == brushed);
    }

    /**
     * The automatic sky mask (the ONNX model) reaches the sky layer's filter; a sky of the
     * store becomes the sky layer; the sky eraser's brush adds sky, its eraser takes it off, undo
     * brings it back.
     */
    @Test
    public void theSkyMaskFromTheModelIsBrushedAndErasedUnderTheStoresSky() throws Exception {
        // A fresh process: no runner left with an earlier test's application.
        OnnxResultHolder.getInstance().release();
        String clip = SDCardManager.getInstance().createSkyFile("sky-1", "sky-1-1", false).getPath();
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        Bitmap picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        Canvas sky = new Canvas(picture);
        sky.clipRect(0, 0, 200, 75);
        sky.drawColor(Color.WHITE);
        BrinoToApplication.getInstance().setCurrentBitmap(picture);
        EditScreen screen = Robolectric.buildActivity(EditScreen.class, new Intent()).create().start().visible().get();
        idle();
        RippleOverlayView overlay = EditScreenTest.overlay(screen);
        GPUVideoLayerGroupFilter chain = overlay.videoLayerGroupFilter;
        await(() -> chain.getSkyMaskBitmap() != null && painted(chain.getSkyMaskBitmap()) > 0);
        Bitmap mask = chain.getSkyMaskBitmap();
        int auto = painted(mask);
        assertTrue(auto < mask.getWidth() * mask.getHeight());

        View root = screen.getWindow().getDecorView();
        Predicate<View> item = v -> v.getId() == R.id.clickableCard && v.isShown();
        clickTool(screen, Modes.TOOL_SKY);
        await(() -> find(root, item) != null);
        tap(find(root, item));
        await(() -> chain.getSkyLayer() != null);
        // The eraser shows once a sky layer and its mask exist; the sky tile, tapped again, shows it.
        clickTool(screen, Modes.TOOL_SKY);
        View eraser = screen.findViewById(R.id.btnEraser);
        assertTrue(eraser.isShown());
        StartApp.tap(eraser);
        idle();

        View photo = find(overlay, v -> v instanceof SkyMaskView);
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        clickControl(screen, R.string.string_cutout_erase);
        stroke(photo, cx - 80, cy + 30, cx + 80, cy + 30);
        await(() -> painted(mask) > auto);
        int brushed = painted(mask);
        clickControl(screen, R.string.string_cutout_brush);
        stroke(photo, cx - 80, cy - 30, cx + 80, cy - 30);
        await(() -> painted(mask) < brushed);
        StartApp.tap(screen.findViewById(R.id.btnUndo));
        await(() -> painted(mask) == brushed);
        assertSame(mask, chain.getSkyMaskBitmap());
        OnnxResultHolder.getInstance().release();
    }

    /** A brush stroke, with the frame a device draws after each move of the finger. */
    private static void stroke(View target, float x1, float y1, float x2, float y2) {
        Canvas frame = new Canvas(Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888));
        long time = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
            target.draw(frame);
        }
        target.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The pixels a mask marks (white ones). */
    private static int painted(Bitmap mask) {
        int[] pixels = new int[mask.getWidth() * mask.getHeight()];
        mask.getPixels(pixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            count += (pixel & 0xff) > 127 ? 1 : 0;
        }
        return count;
    }

    /** An arrow on a photo, the action bar's share, GIF in the export dialog, export. */
    @Test
    public void exportAsGifWritesEveryFrameOfTheLoopAndOpensTheSaveScreen() throws Exception {
        Bitmap picture = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        EditScreen screen = exportDialogOpenedOn(picture);
        Dialog export = ShadowDialog.getLatestDialog();
        assertTrue(export instanceof ExportDialog && export.isShowing());
        StartApp.tap(((RadioGroup) export.findViewById(R.id.radioGroupExportType)).getChildAt(1));
        Intent next = exportedToTheSaveScreen(screen, export);
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(next.getStringExtra("param")))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // 8 s at 30 frames a second, every second frame at the free quality, both ends
            assertEquals(121, reader.getNumImages(true));
            assertEquals(next.getIntExtra("WIDTH", 0), reader.getWidth(0));
            assertEquals(next.getIntExtra("HEIGHT", 0), reader.getHeight(0));
        }
    }

    /** Taps the item of the camera FX strip that shows the mode at this index. */
    private static void clickMode(EditScreen screen, int index) {
        RecyclerView strip = (RecyclerView) find(screen.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown());
        strip.scrollToPosition(index);
        idle();
        tap(find(strip, v -> Integer.valueOf(index).equals(v.getTag())));
        idle();
    }
}
