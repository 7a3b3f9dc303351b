/*
 * Robolectric tests that start each side screen from the intent it expects and check what it
 * shows, starts or returns, with the BackendTest server answering network calls. The @Before
 * method prepares the device before every test. start builds an activity through setup and settles
 * pending work before the test inspects it. Started activities are read from the shadow's queue
 * with getNextStartedActivity, and returned results with getResultCode and getResultIntent.
 */
package com.brinoto.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brinoto.R;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.start.StartApp;
import com.brinoto.view.SaveShareActivity;
import com.brinoto.youtube.YoutubeActivity;
import com.brinoto.start.BackendTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import backend.BackendServer;

/**
 * The screens that settings, the editor, the export and the launch open beside the main flow:
 * tutorials, what's new, the in-app popup, the web view and the rate prompt.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SideScreensTest extends BackendTest {
    @Before
    public void prepareDevice() throws Exception {
        // Runs before each test, so every test begins from the prepared device state.
        StartApp.prepareDevice();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        // setup runs create, start and resume; settle then runs the work those posted, so the
        // views are filled before the assertions.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        StartApp.settle();
        return activity;
    }

    /** Outside the launch: the pages screen maps its walkthrough id to the onboarding and its five clips. */
    @Test
    public void theWalkthroughPageShowsTheOnboarding() throws Exception {
        // The extra carries the int resource id R.id.WalkThrough, which the pages screen maps to
        // the onboarding fragment.
        BrinotoFragmentActivity pages = start(BrinotoFragmentActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BrinotoFragmentActivity.class)
                        .putExtra("bundle_key_deeplink", R.id.WalkThrough));
        assertTrue(StartApp.shown(pages) instanceof OnBoardFragment);
        assertEquals(5, ((ViewPager) pages.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    /** The tutorial page the editor asks for shows, and its button plays that page's video in YouTube. */
    @Test
    public void tutorialsOpenOnTheAskedPageAndPlayItsVideo() throws Exception {
        // With a package of this name installed, the tutorial's button starts YoutubeActivity; the
        // what's-new test leaves it out and gets a web link instead.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        VideoPlayerActivity tutorials = start(VideoPlayerActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("param", 4));
        ViewPager pager = tutorials.findViewById(R.id.viewPager);
        assertEquals(4, pager.getCurrentItem());
        // getView(4) returns the view the adapter made for position 4, so its button can be tapped
        // directly.
        View page = ((VideoPlayerActivity.ViewPagerAdapter) pager.getAdapter()).getView(4);
        assertEquals(tutorials.getString(R.string.speed), ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());

        // The pager scrolls to the page as the screen draws frames, which the host does not: draw one.
        View screen = tutorials.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        StartApp.tap(page.findViewById(R.id.txtWatchTutorial));
        Intent video = shadowOf(tutorials).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Y3OV37ogAOs", video.getStringExtra("video_url_key"));
    }

    /** What's new shows Camera FX; without the YouTube app its video opens on the web; cancel closes. */
    @Test
    public void whatsNewOpensItsVideoOnTheWeb() throws Exception {
        WhatsNewActivity whatsNew = start(WhatsNewActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WhatsNewActivity.class));
        assertEquals(whatsNew.getString(R.string.string_camera_fx),
                ((TextView) whatsNew.findViewById(R.id.txtTitle)).getText().toString());

        StartApp.tap(whatsNew.findViewById(R.id.txtWatchTutorial));
        Intent web = shadowOf(whatsNew).getNextStartedActivity();
        // The link may arrive wrapped in a chooser; unwrapping EXTRA_INTENT lets the test pass
        // with either form.
        if (Intent.ACTION_CHOOSER.equals(web.getAction())) {
            web = web.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals("http://www.youtube.com/watch?v=Hzzd6t1t23k", web.getDataString());

        StartApp.tap(whatsNew.findViewById(R.id.btnCancel));
        assertTrue(whatsNew.isFinishing());
    }

    /** The launch opens the backend's popup; its button returns the item's deeplink to home, which opens the gallery. */
    @Test
    public void inAppPopupReturnsItsDeeplink() throws Exception {
        StartApp.seedPreferences(StartApp.LATER_START);
        Activity home = StartApp.launch();
        // With later-start preferences, the first activity home starts must be the in-app popup.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(InappPopUpActivity.class.getName(), intent.getComponent().getClassName());

        // Built from home's own intent, so the popup receives the extras describing the backend's
        // item.
        InappPopUpActivity popup = start(InappPopUpActivity.class, intent);
        TextView action = popup.findViewById(R.id.tv_get_started);
        assertEquals("Try now", action.getText().toString());
        StartApp.tap(action);
        assertTrue(popup.isFinishing());
        Intent result = shadowOf(popup).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertEquals("inapp", result.getStringExtra("param2"));
        assertEquals("http://deeplink.example/sky", result.getDataString());

        // Delivering the popup's result to home against the original intent makes home act on the
        // deeplink and start the gallery.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The web view shows its title, loads its page, and the page's bridge returns its action. */
    @Test
    public void webViewLoadsThePageAndReturnsTheBridgeAction() throws Exception {
        // A file the test backend serves on its default port; the WebView shadow only records the
        // url passed to it.
        String url = "http://localhost:" + BackendServer.DEFAULT_PORT + "/files/sky_blue.png";
        WebViewActivity web = start(WebViewActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class)
                        .putExtra("param", url).putExtra("param1", "Offer"));
        assertEquals("Offer", ((TextView) web.findViewById(R.id.actionBarTitle)).getText().toString());
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The activity must have registered a MyJavascriptInterface under this name; calling
        // performAction directly has the same effect as the page calling the bridge.
        WebViewActivity.MyJavascriptInterface bridge =
                (WebViewActivity.MyJavascriptInterface) shadowOf(webView).getJavascriptInterface("InappNotificationInterface");
        bridge.performAction("http://deeplink.example/sky", "inapp");
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("inapp", shadowOf(web).getResultIntent().getStringExtra("param2"));
        assertEquals("http://deeplink.example/sky", shadowOf(web).getResultIntent().getDataString());
        assertTrue(web.isFinishing());
    }

    /** The first save asks whether the user likes the app; yes, then rate, records 1 and opens the store. */
    @Test
    public void ratePromptAfterASaveRecordsTheAnswer() throws Exception {
        // Copies a raw mp4 into the data directory so the save screen gets a real file path, with
        // 64 by 64 passed as its size.
        File clip = new File(StartApp.dataDir(), "export.mp4");
        try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.home_video_camerafx)) {
            Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SaveShareActivity save = start(SaveShareActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SaveShareActivity.class)
                        .putExtra("param", clip.getPath()).putExtra("WIDTH", 64).putExtra("HEIGHT", 64));
        StartApp.tap(save.findViewById(R.id.viewSave));
        StartApp.settle();
        // The first save writes 0 to the rate-status preference; -1 is only the default returned
        // when the key is unset.
        assertEquals(0, DeviceResourceManager.getIntPreferences(save, "PREFF_RATE_STATUS_NEW", -1));

        Dialog question = ShadowDialog.getLatestDialog();
        // Answering yes to the question opens the rate dialog, which becomes the latest dialog.
        StartApp.tap(question.findViewById(R.id.btn_ok));
        Dialog rate = ShadowDialog.getLatestDialog();
        StartApp.tap(rate.findViewById(R.id.popup_rate_button));
        // Choosing rate changes the stored status to 1 and starts the store intent.
        assertEquals(1, DeviceResourceManager.getIntPreferences(save, "PREFF_RATE_STATUS_NEW", -1));
        Intent store = shadowOf(save).getNextStartedActivity();
        assertEquals("market://details?id=com.brinoto", store.getDataString());
    }

    /** The save screen on a GIF as the export hands it over: Save copies it to Pictures/BrinoTo, Share offers a copy in a chooser. */
    @Test
    public void saveScreenSavesTheGifAndSharesItThroughTheFileProvider() throws Exception {
        // one shared storage, as on a device, which the FileProvider's external root covers
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File gif = new File(StartApp.dataDir(), "export.gif");
        // An 8 by 6 GIF written with ImageIO, matching the WIDTH and HEIGHT extras below.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "gif", gif);
        SaveShareActivity save = start(SaveShareActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SaveShareActivity.class)
                        .putExtra("param", gif.getPath()).putExtra("WIDTH", 8).putExtra("HEIGHT", 6));
        StartApp.tap(save.findViewById(R.id.viewSave));
        StartApp.settle();
        assertEquals(save.getString(R.string.gif_saved), ShadowToast.getTextOfLatestToast());
        // Exactly one file must be in Pictures/BrinoTo, byte for byte the same as the exported
        // gif.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BrinoTo").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(gif.toPath()), Files.readAllBytes(saved[0].toPath()));

        StartApp.tap(save.findViewById(R.id.viewShare));
        StartApp.settle();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        // The chooser has no component, so an intent that does have one is skipped before the
        // chooser is read.
        if (chooser.getComponent() != null) {
            // the store page of the rate prompt after the save
            chooser = shadowOf(save).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared uri must use the app's FileProvider authority, and reading it through the
        // content resolver must return the gif's exact bytes.
        assertEquals(save.getString(R.string.app_fileprovider_auth), uri.getAuthority());
        try (InputStream in = save.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(gif.toPath()), in.readAllBytes());
        }
    }
}
