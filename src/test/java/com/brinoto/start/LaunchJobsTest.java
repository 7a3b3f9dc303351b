package com.brinoto.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brinoto.R;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.InappPopUpActivity;
import com.brinoto.activities.SearchActivity;
import com.brinoto.admob.GoogleMobileAdsConsentManager;
import com.brinoto.enums.Modes;
import com.brinoto.firebase.CustomFirebaseMessagingService;
import com.brinoto.home.HomeFragment;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.DeeplinkManager;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.managers.InAppUpdateManager;
import com.brinoto.managers.ReferralFeedManager;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.Events;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.branch.referral.Branch;
import io.branch.referral.network.BranchRemoteInterface;

/** What a later start does by itself once home shows: the promo chain, the update check, a deeplink. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchJobsTest extends BackendTest {
    private static void seedLaterStart() throws Exception {
        StartApp.prepareDevice();
        StartApp.seedPreferences(StartApp.LATER_START);
    }

    /** The running in-app notification of the backend pops up; Play offers no update. */
    @Test
    public void aLaterStartShowsTheRunningNotificationAndNoUpdate() throws Exception {
        seedLaterStart();
        Activity activity = StartApp.launch();
        ShadowActivity.IntentForResult popup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InappPopUpActivity.class.getName(), popup.intent.getComponent().getClassName());
        assertEquals(2, popup.intent.getIntExtra("bundle_key_view_type", -1));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(InAppUpdateManager.Builder(activity).getInAppUpdateStatus().isUpdateAvailable());
    }

    /** With no notification running, the paywall opens instead (request 1011). */
    @Test
    public void withNoNotificationTheLaterStartOpensThePaywall() throws Exception {
        File root = Files.createTempDirectory("backend").toFile();
        File data = new File(root, "data");
        data.mkdirs();
        for (String name : new String[]{"home.json", "catalogue.json", "images.json"}) {
            Files.copy(new File("stubs/backend/data", name).toPath(), new File(data, name).toPath());
        }
        Files.writeString(new File(data, "inapp.json").toPath(), "[]");
        backend.stop();
        backend = BackendServer.start(root, BackendServer.DEFAULT_PORT);
        try {
            seedLaterStart();
            Activity activity = StartApp.launch();
            ShadowActivity.IntentForResult paywall = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(BrinotoFragmentActivity.class.getName(), paywall.intent.getComponent().getClassName());
            assertEquals(R.id.ProPage, paywall.intent.getIntExtra("bundle_key_deeplink", 0));
            assertEquals(1011, paywall.requestCode);
        } finally {
            backend.stop();
            backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }

    /** A tool's deeplink opens the screen that the system resolves for it, which keeps the tool and its parameters and skips the promo chain. */
    @Test
    public void aDeeplinkLaunchKeepsTheToolForTheEditor() throws Exception {
        seedLaterStart();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://deeplink.example/sky/12/34")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SearchActivity.class.getName(), resolved.activityInfo.name);
        Activity activity = Robolectric.buildActivity(SearchActivity.class, link).setup().get();
        StartApp.settle();
        assertEquals(Modes.TOOL_SKY.ordinal(), DeeplinkManager.getInstance().getPage());
        assertEquals("12/34", DeeplinkManager.getInstance().getPageParams());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A push with a notification body posts notification 1410, whose tap opens the main activity with the data. */
    @Test
    public void aPushMessagePostsANotificationThatOpensTheApp() throws Exception {
        StartApp.prepareDevice();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.n.body", "New skies to animate").putExtra("deeplink", "http://deeplink.example/sky");
        Robolectric.buildService(CustomFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(1410);
        assertEquals("New skies to animate", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BrinotoActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://deeplink.example/sky", tap.getStringExtra("deeplink"));
    }

    /** Branch's server as the test plays it: every session it opens came through the link. */
    private static BranchRemoteInterface branchServer(String referringLink) {
        return new BranchRemoteInterface() {
            @Override
            public BranchResponse doRestfulGet(String url) {
                return new BranchResponse("{}", 200);
            }

            @Override
            public BranchResponse doRestfulPost(String url, JSONObject payload) {
                try {
                    JSONObject link = new JSONObject().put("+clicked_branch_link", true).put("+is_first_session", true)
                            .put("~referring_link", referringLink);
                    return new BranchResponse(new JSONObject().put("session_id", "1").put("identity_id", "1")
                            .put("device_fingerprint_id", "1").put("link", referringLink).put("data", link.toString()).toString(), 200);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** A first start through a friend's link stores the link's data; the backend records the install, which makes the user an invitee. */
    @Test
    public void aReferredInstallIsCapturedWithTheBackend() throws Exception {
        StartApp.prepareDevice();
        // A fresh process for Branch too: its session of an earlier test in this JVM is gone.
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        String link = backend.referralCode("friend").getAsJsonObject("body").get("referralLink").getAsString();
        Context app = RuntimeEnvironment.getApplication();
        Branch.getInstance().setBranchRemoteInterface(branchServer(link));
        List<String> stored = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> {
            if ("PREFERENCE_REFERRAL_INSTALL_CAPTURED".equals(key)) {
                stored.add(prefs.getString(key, null));
            }
        };
        app.getSharedPreferences("brinoto_preferences", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listener);
        StartApp.launch();
        // Branch's session and the backend's reply come on threads of their own, later on a busy machine.
        for (int i = 0; i < 10 && (stored.isEmpty() || DeviceResourceManager.getStringPreferences(app, "PREFERENCE_REFERRAL_INSTALL_CAPTURED") != null); i++) {
            StartApp.settle();
        }
        assertEquals(link, new JSONObject(stored.get(0)).getString("~referring_link"));
        assertTrue(ReferralFeedManager.getInstance().getItemInviteeObservable().get());
        assertNull(DeviceResourceManager.getStringPreferences(app, "PREFERENCE_REFERRAL_INSTALL_CAPTURED"));
    }
    /**
     * A start gathers consent with no form and ads may be requested; coming back to the
     * foreground asks for the app-open ad, which the ad stand-in does not fill, so home stays.
     */
    @Test
    public void comingBackToTheForegroundLeavesHomeWithNoAppOpenAd() throws Exception {
        seedLaterStart();
        RuntimeEnvironment.getApplication();
        // A device creates the manifest's providers with the process; Robolectric only on first use.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.brinoto.lifecycle-process");
        ActivityController<SearchActivity> home = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        StartApp.settle();
        assertTrue(GoogleMobileAdsConsentManager.Companion.getInstance(home.get()).getCanRequestAds());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(home.get()).clearNextStartedActivities();
        home.pause().stop();
        StartApp.settle();
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        home.start().resume();
        StartApp.settle();
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        assertTrue(StartApp.shown(home.get()) instanceof HomeFragment);
    }

    /** The paywall closed with nothing bought and the purchase state re-announced leave home unpaid: "get plus", ads on. */
    @Test
    public void aPremiumRefreshKeepsTheUnpaidUsersHome() throws Exception {
        seedLaterStart();
        ActivityController<SearchActivity> home = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        StartApp.settle();
        home.pause();
        BrinotoEventBus.getDefault().post(new Events.PurchaseFinishedEvent());
        PurchaseManager.getInstance().getBillingClientLifecycle().updatePurchaseState();
        home.resume();
        StartApp.settle();
        assertTrue(StartApp.textOf(home.get().getWindow().getDecorView()).contains(home.get().getString(R.string.string_get_plus)));
        assertTrue(LoginManager.getInstance().isAdEnabled());
    }
}
