/*
 * Robolectric tests that open the gallery from a home tile and pick a picture each way the gallery
 * offers, checking that the crop screen follows. Each test first writes the pictures it needs into
 * the public Pictures folder. openGallery then prepares the device, launches home, grants media
 * and camera permissions, registers MediaProvider under the MediaStore authority, and builds
 * GalleryActivity from the intent the tile started. Pick and camera results are delivered with
 * receiveResult, and cropOpened settles until the crop screen is requested. The assertions compare
 * the application's current or cropped bitmap by aspect ratio, within a tolerance.
 */
package com.brinoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.fragments.DraftFragment;
import com.brinoto.start.StartApp;
import com.brinoto.view.CropOverlayView;
import com.brinoto.start.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Picking a picture (recents, system picker, camera, stock search), the drafts tab, cancelling,
 * and the crop that follows: the gallery opened from home as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GalleryActivityTest extends BackendTest {
    /** The device's media provider: every picture in the pictures folder, newest first. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Lists only plain files directly in Pictures, newest modification first; query and
         * openFile both use this order, so row id i and uri segment i name the same file.
         */
        private static File[] pictures() {
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(File::isFile);
            java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            return files;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the _ID and DATA columns exist; projection, selection, args and order are
            // ignored, so every query returns all pictures.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            File[] files = pictures();
            for (int i = 0; i < files.length; i++) {
                // The id is the file's position in the newest-first list, not a stored id: with
                // only recent.png present, its row is (0, its path).
                cursor.addRow(new Object[]{i, files[i].getPath()});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The uri's last segment is parsed as an index into the same list, so a uri ending in
            // 0 opens the newest picture; the requested mode is ignored and the file always opens
            // read-only.
            return ParcelFileDescriptor.open(pictures()[Integer.parseInt(uri.getLastPathSegment())], ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            // No setup is needed; returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed as PNG, which is the format writePicture produces.
            return "image/png";
        }

        /**
         * The provider is read-only: insert returns null, and delete and update report zero rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a solid red PNG of the given size, creating missing parent folders first; the size
     * fixes the ratio the tests check later, for example 60 by 40 gives 1.5.
     */
    private static void writePicture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Home on a later start; its "create" tile (or, with a tool, that tool's tile) opens the gallery. */
    private static GalleryActivity openGallery(boolean fromTool) throws Exception {
        StartApp.prepareDevice();
        // As on a device, the public folders (Pictures) lie in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        StartApp.seedPreferences(StartApp.LATER_START);
        Activity home = StartApp.launch();
        // Permissions are granted after home launches and before the tile tap, so the gallery
        // already has media and camera access when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // From here on, content queries and file opens under MediaStore.AUTHORITY reach
        // MediaProvider and therefore the Pictures folder.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        View tile = fromTool ? firstChild(home.getWindow().getDecorView(), R.id.trendingToolsRecyclerView)
                : firstChild(home.getWindow().getDecorView(), R.id.recycleView);
        StartApp.tap(tile);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Clears home's queue so the gallery intent is not returned again by a later
        // getNextStartedActivity on home.
        shadowOf(home).clearNextStartedActivities();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the exact intent the tile started, so any extras home added reach the
        // gallery; setup takes it through create, start and resume.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        StartApp.settle();
        return gallery;
    }

    /** The first item of the first list with this id, in layout order. */
    private static View firstChild(View view, int listId) {
        // Depth-first in layout order: a view counts as a match only if it is a RecyclerView with
        // this id and at least one laid-out child, so an empty list is passed over and the search
        // continues; returns null when nothing matches.
        if (view.getId() == listId && view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            return ((RecyclerView) view).getChildAt(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstChild(((ViewGroup) view).getChildAt(i), listId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the picked picture to load and returns the crop screen it opens, with the picture. */
    private static CropActivity cropOpened(GalleryActivity gallery) throws Exception {
        ShadowActivity.IntentForResult crop = null;
        // The picture loads asynchronously, so up to 20 settle rounds are run, stopping as soon as
        // the gallery starts an activity for result; if none starts, assertNotNull fails.
        for (int i = 0; i < 20 && crop == null; i++) {
            StartApp.settle();
            crop = shadowOf(gallery).getNextStartedActivityForResult();
        }
        assertNotNull(crop);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built from the intent the gallery started, so it receives the same
        // extras.
        return Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
    }

    private static File picture(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
    }

    private static float ratio(Bitmap bitmap) {
        // Width over height as a float: 60 by 40 gives 1.5, and 40 by 60 gives about 0.667.
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }

    @Test
    public void aRecentPictureOpensTheCrop() throws Exception {
        writePicture(picture("recent.png"), 60, 40);
        GalleryActivity gallery = openGallery(false);
        // The first item in the gallery's list is the newest picture, which here is the only one
        // written.
        StartApp.tap(firstChild(gallery.getWindow().getDecorView(), R.id.recyclerView));
        cropOpened(gallery);
        assertEquals(1.5f, ratio(BrinoToApplication.getInstance().getCurrentBitmap()), 0.01f);
    }

    @Test
    public void thePickersPictureOpensTheCrop() throws Exception {
        writePicture(picture("picked.png"), 40, 60);
        GalleryActivity gallery = openGallery(false);
        // The recents tab's album entry opens the same picker as the action bar's album button.
        ShadowActivity.IntentForResult pick = null;
        for (int entry : new int[]{R.id.tvPhotoAlbum, R.id.action_album}) {
            StartApp.tap(gallery.findViewById(entry));
            pick = shadowOf(gallery).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals("image/*", pick.intent.getType());
        }
        // Segment 0 resolves in MediaProvider.openFile to the newest picture, picked.png, whose 40
        // by 60 size gives the ratio asserted below.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0");
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        cropOpened(gallery);
        assertEquals(40f / 60f, ratio(BrinoToApplication.getInstance().getCurrentBitmap()), 0.01f);
    }

    /** A picked picture that fails to load (here, gone): the loading dialog goes away and no crop opens. */
    @Test
    public void aPickedPictureThatFailsToLoadHidesTheLoadingDialog() throws Exception {
        GalleryActivity gallery = openGallery(false);
        StartApp.tap(gallery.findViewById(R.id.action_album));
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        // A file uri for a picture that was never written, so loading it fails.
        Uri picked = Uri.fromFile(picture("gone.png"));
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        StartApp.settle();
        // After one settle the loading dialog must exist; up to 20 more rounds then wait for it to
        // close.
        assertNotNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            StartApp.settle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Null means the gallery started no activity for result, so no crop screen was requested.
        assertNull(shadowOf(gallery).getNextStartedActivityForResult());
    }

    @Test
    public void theCamerasPhotoOpensTheCrop() throws Exception {
        GalleryActivity gallery = openGallery(false);
        StartApp.tap(gallery.findViewById(R.id.action_camera));
        ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The gallery names in EXTRA_OUTPUT where the photo should go; the test writes a 50 by 20
        // PNG there itself, which gives the 2.5 ratio checked below.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888);
        try (OutputStream out = gallery.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the gallery has to read the photo from its own output
        // uri.
        shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_OK, null);
        cropOpened(gallery);
        assertEquals(2.5f, ratio(BrinoToApplication.getInstance().getCurrentBitmap()), 0.01f);
    }

    @Test
    public void aSearchedStockPhotoOpensTheCrop() throws Exception {
        GalleryActivity gallery = openGallery(false);
        StartApp.tap(gallery.findViewById(R.id.action_search));
        StartApp.settle();
        EditText search = gallery.findViewById(R.id.searchView);
        search.setText("forest");
        // A search that fails hides its progress, and the same search can be sent again.
        backend.stop();
        try {
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            StartApp.settle();
        } finally {
            backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
        // After the failed search the progress bar must be hidden, not left spinning.
        assertEquals(View.GONE, gallery.findViewById(R.id.progressBar).getVisibility());
        // The same query is sent again unchanged and now succeeds against the restarted backend.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartApp.settle();
        RecyclerView results = gallery.findViewById(R.id.recyclerView);
        // The backend returns exactly one result for this query; its first laid-out item is tapped
        // next.
        assertEquals(1, results.getAdapter().getItemCount());
        StartApp.tap(results.getChildAt(0));
        cropOpened(gallery);
        assertNotNull(BrinoToApplication.getInstance().getCurrentBitmap());
    }

    @Test
    public void theDraftsTabListsTheDrafts() throws Exception {
        GalleryActivity gallery = openGallery(false);
        StartApp.tap(gallery.findViewById(R.id.action_drafts));
        StartApp.settle();
        // The drafts tab must place a DraftFragment in content_frame.
        Fragment shown = gallery.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof DraftFragment);
        int drafts = BrinotoHelper.getInstance().getAllPosts(BrinotoHelper.UploadType.draft).size();
        assertTrue(drafts > 0);
        RecyclerView list = shown.getView().findViewById(R.id.recyclerView);
        // The list holds one more item than the drafts in the database: for example, 3 stored
        // drafts give 4 items.
        assertEquals(drafts + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void cancellingClosesTheGalleryWithNoResult() throws Exception {
        GalleryActivity gallery = openGallery(false);
        // The button with id btnSettings is the gallery's cancel control here; it must finish the
        // gallery with RESULT_CANCELED.
        StartApp.tap(gallery.findViewById(R.id.btnSettings));
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
    }

    /** A tool's tile leaves a deeplink pending: the crop's result then comes after the interstitial step. */
    @Test
    public void theCropCutsThePictureToTheChosenRatio() throws Exception {
        writePicture(picture("tool.png"), 60, 40);
        GalleryActivity gallery = openGallery(true);
        // The tool's tile must have stored a deeplink on the application before the gallery
        // opened.
        assertNotNull(BrinoToApplication.getInstance().getDeeplinkUrl());
        StartApp.tap(firstChild(gallery.getWindow().getDecorView(), R.id.recyclerView));
        CropActivity crop = cropOpened(gallery);
        CropOverlayView overlay = (CropOverlayView) ((ViewGroup) crop.findViewById(R.id.overlap_frame)).getChildAt(0);
        // The overlay is drawn once into an off-screen bitmap because no frames are drawn here, so
        // any state it sets while drawing exists before the ratio and tick taps.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        // The 3:4 choice gives a width-over-height ratio of 0.75, checked within 0.02.
        StartApp.tap(crop.findViewById(R.id.crop3r4));
        StartApp.tap(crop.findViewById(R.id.btnTick));
        // Cropping finishes asynchronously; up to 20 settle rounds wait for the crop screen to
        // finish.
        for (int i = 0; i < 20 && !crop.isFinishing(); i++) {
            StartApp.settle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(0.75f, ratio(BrinoToApplication.getInstance().getCroppedBitmap()), 0.02f);

        // Delivers the crop's OK to the gallery by hand; with the deeplink pending, the gallery
        // then starts BrinotoActivity, and the current bitmap now carries the cropped 0.75 ratio.
        shadowOf(gallery).receiveResult(new Intent(gallery, CropActivity.class), Activity.RESULT_OK, null);
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(BrinotoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(0.75f, ratio(BrinoToApplication.getInstance().getCurrentBitmap()), 0.02f);
    }
}
