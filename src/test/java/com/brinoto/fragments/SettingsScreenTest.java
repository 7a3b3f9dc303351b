package com.brinoto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.brinoto.start.StartApp.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.InappPopUpActivity;
import com.brinoto.activities.VideoPlayerActivity;
import com.brinoto.start.StartApp;
import com.brinoto.util.Utils;
import com.brinoto.start.BackendTest;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, opened from home's settings icon on a later start, and what its rows open. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = SettingsScreenTest.PlayUpdates.class, instrumentedPackages = "com.google.android.play.core.appupdate")
public class SettingsScreenTest extends BackendTest {
    /** Play's update service as the test plays it: Play's own fake, offering the version the test sets (none by default). */
    @Implements(AppUpdateManagerFactory.class)
    public static class PlayUpdates {
        static int offeredVersion;
        static FakeAppUpdateManager play;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            if (play == null) {
                play = new FakeAppUpdateManager(context.getApplicationContext());
                if (offeredVersion > 0) {
                    play.setUpdateAvailable(offeredVersion);
                }
            }
            return play;
        }
    }

    /** A later start, home's settings icon, then the settings screen that it asks for. */
    private static Activity openSettings(String extraPrefs) throws Exception {
        StartApp.prepareDevice();
        StartApp.seedPreferences(StartApp.LATER_START + extraPrefs);
        Activity home = StartApp.launch();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the launch's own promo screens
        }
        StartApp.tap(home.findViewById(R.id.imgLeftMenu));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(R.id.SettingsPage, intent.getIntExtra("bundle_key_deeplink", 0));
        Activity settings = Robolectric.buildActivity(BrinotoFragmentActivity.class, intent).setup().get();
        StartApp.settle();
        return settings;
    }

    /** Taps the settings row that shows the text, and returns the screen it asked for. */
    private static Intent clickRow(Activity settings, int text) {
        ViewGroup rows = settings.findViewById(R.id.llParent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView label = row.findViewById(R.id.text);
            if (label != null && label.getText().toString().equals(settings.getString(text))) {
                tap(row);
                return shadowOf(settings).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + settings.getString(text));
    }

    /** With none of their apps here, the social buttons open their pages on the web. */
    @Test
    public void socialButtonsOpenTheirPagesOnTheWeb() throws Exception {
        Activity settings = openSettings("");
        int[] buttons = {R.id.btnInstagram, R.id.btnFacebook, R.id.btnTwitter, R.id.btnYoutube};
        String[] pages = {"http://www.instagram.com/exampleapp", "https://www.facebook.com/exampleapp",
                "https://twitter.com/ExampleEditor", "https://www.youtube.com/channel/UC0000000000000000000000"};
        for (int i = 0; i < buttons.length; i++) {
            tap(settings.findViewById(buttons[i]));
            assertEquals(pages[i], shadowOf(settings).getNextStartedActivity().getDataString());
        }
    }

    /** Tutorial, rate, share, feedback: each row opens its screen. */
    @Test
    public void rowsOpenTutorialStoreShareAndMail() throws Exception {
        Activity settings = openSettings("");
        assertEquals(VideoPlayerActivity.class.getName(),
                clickRow(settings, R.string.tutorials).getComponent().getClassName());

        Intent rate = clickRow(settings, R.string.rate_app);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.brinoto", rate.getDataString());

        Intent chooser = clickRow(settings, R.string.share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.brinoto"));

        Intent mail = clickRow(settings, R.string.string_support);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("(" + Utils.getDeviceName(settings) + "/ "
                + Utils.getOsVersion(settings) + "/ " + Utils.getVersionName(settings) + ")"));
    }

    /** Refer & earn shows the referral sheet with the days the backend grants a referrer. */
    @Test
    public void referEarnShowsTheReferralSheet() throws Exception {
        Activity settings = openSettings("");
        clickRow(settings, R.string.string_refer_earn);
        StartApp.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        String text = StartApp.textOf(sheet.getWindow().getDecorView());
        assertTrue(text, text.contains(String.format(settings.getString(R.string.string_5_day_plus_subscription), 5)));
    }

    /** With a stored what's-new notification, its row opens the in-app popup. */
    @Test
    public void notificationRowOpensTheInAppPopup() throws Exception {
        String whatsNew = "{\"status\":2000,\"body\":{\"inappNotifications\":[{\"notificationId\":\"new\",\"viewType\":1,"
                + "\"headerText\":\"New\",\"items\":[{\"contentType\":\"image\",\"title\":\"New\",\"deeplinkUrl\":\"http://deeplink.example/sky\","
                + "\"queryParam\":\"inapp\"}]}]}}";
        Activity settings = openSettings("<string name=\"PREFERENCE_WHATS_NEW_JSON\">" + whatsNew.replace("\"", "&quot;") + "</string>");
        Intent popup = clickRow(settings, R.string.string_notification);
        assertEquals(InappPopUpActivity.class.getName(), popup.getComponent().getClassName());
    }

    /** Terms and privacy open the in-app web page, which loads the page's address; the page's back arrow closes it as back does. */
    @Test
    public void termsAndPrivacyOpenTheWebPage() throws Exception {
        Activity settings = openSettings("");
        assertNotNull(clickRow(settings, R.string.privacy_policy).getStringExtra("bundle_key_deeplink_extraparam1"));
        Intent terms = clickRow(settings, R.string.tnc);
        assertEquals(R.id.WebPage, terms.getIntExtra("bundle_key_deeplink", 0));
        assertEquals(Utils.getTnC(), terms.getStringExtra("bundle_key_deeplink_extraparam1"));

        Activity page = Robolectric.buildActivity(BrinotoFragmentActivity.class, terms).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(Utils.getTnC(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(StartApp.textOf(page.getWindow().getDecorView()).contains(settings.getString(R.string.tnc)));
        StartApp.tap(page.findViewById(R.id.imgBack));
        assertTrue(page.isFinishing());
    }

    /** The video card opens the paywall for an unpaid user. */
    @Test
    public void videoCardOpensThePaywall() throws Exception {
        Activity settings = openSettings("");
        tap(settings.findViewById(R.id.cardBgVideoView));
        Intent paywall = shadowOf(settings).getNextStartedActivity();
        assertEquals(BrinotoFragmentActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals(R.id.ProPage, paywall.getIntExtra("bundle_key_deeplink", 0));
    }

    /** With an update on offer (turned down at the launch, where Play offered it), the update row asks Play for an immediate update. */
    @Test
    public void updateRowStartsAnImmediateUpdate() throws Exception {
        PlayUpdates.offeredVersion = 167;
        PlayUpdates.play = null;
        Activity settings = openSettings("");
        PlayUpdates.play.userRejectsUpdate();
        assertFalse(PlayUpdates.play.isImmediateFlowVisible());
        clickRow(settings, R.string.string_update);
        StartApp.settle();
        assertTrue(PlayUpdates.play.isImmediateFlowVisible());
    }

    /** The consume-purchase row is a debug row that the built app never shows, least of all to the unpaid user. */
    @Test
    public void noConsumePurchaseRowForTheUnpaidUser() throws Exception {
        Activity settings = openSettings("");
        assertFalse(StartApp.textOf(settings.findViewById(R.id.llParent)).contains(settings.getString(R.string.consume_purchase)));
    }
}
