package com.brinoto.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.GalleryActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.managers.ReferralFeedManager;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.models.Post;
import com.brinoto.start.StartApp;
import com.brinoto.util.Utils;
import com.brinoto.view.stickers.Sticker;
import com.brinoto.start.BackendTest;
import com.google.gson.JsonObject;
import com.obbenor.recyclerview.SwipeRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer;
import referral.ReferEarnDialogListener;

/** The home screen's jobs, each from home as a later start shows it, by the view the user taps. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeJobsTest extends BackendTest {
    /** Home on a later start (as LaterStartTest seeds it), with what the launch itself opened dropped. */
    private static Activity home() throws Exception {
        StartApp.prepareDevice();
        StartApp.seedPreferences(StartApp.LATER_START);
        Activity activity = StartApp.launch();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static View find(View view, Predicate<View> test) {
        if (view.getVisibility() == View.VISIBLE && test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View tap(Activity activity, Predicate<View> test) throws Exception {
        View view = find(activity.getWindow().getDecorView(), test);
        assertNotNull(view);
        StartApp.tap(view);
        StartApp.settle();
        return view;
    }

    private static HomeFragment homeFragment(Activity activity) {
        return (HomeFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Home shown again while a tool's deeplink is pending reopens the gallery by itself. */
    @Test
    public void aPendingDeeplinkReopensTheGallery() throws Exception {
        home();
        BrinoToApplication.getInstance().setDeeplinkUriForInApp(Uri.parse("http://deeplink.example/sky"));
        Activity again = StartApp.launch();
        List<String> opened = new ArrayList<>();
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(GalleryActivity.class.getName()));
    }

    /** A tool card keeps the tool's deeplink for the editor and opens the gallery. */
    @Test
    public void aToolCardOpensTheGalleryWithItsDeeplink() throws Exception {
        Activity activity = home();
        Tool tool = (Tool) tap(activity, v -> v.getTag() instanceof Tool).getTag();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(tool.getDeeplink());
        assertEquals(tool.getDeeplink(), BrinoToApplication.getInstance().getDeeplinkUrl());
    }

    /** The create tile of the projects row drops a pending tool deeplink and opens the gallery. */
    @Test
    public void theCreateTileOpensTheGalleryForAPlainProject() throws Exception {
        Activity activity = home();
        BrinoToApplication.getInstance().setDeeplinkUriForInApp(Uri.parse("http://deeplink.example/sky"));
        tap(activity, v -> v.isClickable() && v.getTag() == null && v.getParent() instanceof RecyclerView
                && ((View) v.getParent()).getId() == R.id.recycleView);
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(BrinoToApplication.getInstance().getDeeplinkUrl());
    }

    /** A draft tile, after the interstitial step, loads the draft's picture and opens the editor on it. */
    @Test
    public void aDraftTileOpensTheEditorOnThatDraft() throws Exception {
        Activity activity = home();
        Post post = (Post) tap(activity, v -> v.getTag() instanceof Post).getTag();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrinotoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(post.getContentUrl(), ((Post) editor.getSerializableExtra("POST")).getContentUrl());
        assertNotNull(BrinoToApplication.getInstance().getCurrentBitmap());
    }

    /** "See all" opens the drafts page. */
    @Test
    public void seeAllOpensTheDraftsPage() throws Exception {
        Activity activity = home();
        tap(activity, v -> v.getId() == R.id.tv_see_all);
        Intent drafts = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrinotoFragmentActivity.class.getName(), drafts.getComponent().getClassName());
        assertEquals(R.id.DraftPage, drafts.getIntExtra("bundle_key_deeplink", 0));
    }

    /** The badge of an unpaid user reads "get plus" and opens the pro page for a result. */
    @Test
    public void theProBadgeOpensThePaywall() throws Exception {
        Activity activity = home();
        assertTrue(StartApp.textOf(activity.getWindow().getDecorView()).contains(activity.getString(R.string.string_get_plus)));
        tap(activity, v -> v.getId() == R.id.imgPro);
        ShadowActivity.IntentForResult paywall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1011, paywall.requestCode);
        assertEquals(R.id.ProPage, paywall.intent.getIntExtra("bundle_key_deeplink", 0));
    }

    /** The menu icon opens the settings page. */
    @Test
    public void theMenuIconOpensSettings() throws Exception {
        Activity activity = home();
        tap(activity, v -> v.getId() == R.id.imgLeftMenu);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrinotoFragmentActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(R.id.SettingsPage, settings.getIntExtra("bundle_key_deeplink", 0));
    }

    /** Pulling to refresh fetches the home feed again and saves it with the fetch time. */
    @Test
    public void pullToRefreshFetchesTheHomeFeed() throws Exception {
        Activity activity = home();
        DeviceResourceManager.writeToPreferences(activity, "PREF_CENTRAL_HOME_DATA", "");
        long before = System.currentTimeMillis();
        homeFragment(activity).onRefresh();
        StartApp.settle();
        String saved = DeviceResourceManager.getStringPreferences(activity, "PREF_CENTRAL_HOME_DATA");
        assertTrue(saved, ToolsUtils.createGson().fromJson(saved, HomePageTemplateProductsModel.class).getTimestamp() >= before);
    }

    /** Scrolls home to its first row of the view type, so that the row is laid out. */
    private static void scrollTo(Activity activity, int viewType) throws Exception {
        int row = 0;
        while (ToolsUtils.getInstance().getItem(row).getViewType() != viewType) {
            row++;
        }
        ((SwipeRefreshRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView().scrollToPosition(row);
        StartApp.settle();
    }

    private static Sticker item(View tile) {
        return (Sticker) ((HomePageTemplateProductsModel.Section) tile.getTag()).getStoreList().get((Integer) tile.getTag(R.id.id_position));
    }

    /** Scrolls the store row of the first tile that passes the test until that tile shows, as a finger swipes the row. */
    private static void showTile(Activity activity, Predicate<View> test) throws Exception {
        View tile = find(activity.getWindow().getDecorView(), test);
        ((RecyclerView) tile.getParent()).scrollToPosition((Integer) tile.getTag(R.id.id_position));
        StartApp.settle();
    }

    /** A premium store tile opens the paywall for the unpaid user; a free one keeps its item's deeplink and opens the gallery. */
    @Test
    public void storeTilesOpenThePaywallOrTheGalleryWithTheItem() throws Exception {
        Activity activity = home();
        scrollTo(activity, ToolsUtils.ITEM_STORE);
        Predicate<View> premiumTile = v -> v.getTag() instanceof HomePageTemplateProductsModel.Section && item(v).isPremium();
        showTile(activity, premiumTile);
        tap(activity, premiumTile);
        assertEquals(R.id.ProPage, shadowOf(activity).getNextStartedActivity().getIntExtra("bundle_key_deeplink", 0));
        assertNull(BrinoToApplication.getInstance().getDeeplinkUrl());

        Predicate<View> freeTile = v -> v.getTag() instanceof HomePageTemplateProductsModel.Section && !item(v).isPremium();
        showTile(activity, freeTile);
        Sticker free = item(tap(activity, freeTile));
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String deeplink = BrinoToApplication.getInstance().getDeeplinkUrl().toString();
        assertTrue(deeplink, deeplink.endsWith("/" + free.getProductId() + "/" + free.getId()));
    }

    /** When a later start's referral history counts a new referral, home shows the referrer's refer-and-earn popup. */
    @Test
    public void aNewReferralShowsTheReferEarnPopup() throws Exception {
        home();
        JsonObject friendsInstall = new JsonObject();
        friendsInstall.add("referralLink", backend.referralCode(Utils.getDeviceId()).getAsJsonObject("body").get("referralLink"));
        backend.captureInstall(friendsInstall);
        try {
            Activity activity = StartApp.launch();
            ReferEarnDialogListener popup = (ReferEarnDialogListener) homeFragment(activity).getChildFragmentManager()
                    .findFragmentByTag(ReferEarnDialogListener.class.getName());
            assertNotNull(popup);
            assertTrue(popup.getDialog().isShowing());
            assertTrue(StartApp.textOf(popup.getView()).contains(
                    String.format(activity.getString(R.string.string_refer_earn_subscription_for_both), 5)));
        } finally {
            // The other tests start with no referral: a fresh backend, and the flag of this process down.
            ReferralFeedManager.getInstance().getItemReferrerObservable().set(false);
            backend.stop();
            backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }

    /**
     * The refer-and-earn card, further down home, opens the referral sheet with the backend's days;
     * its "share referral link" shares the link the backend made for this device.
     */
    @Test
    public void theReferralCardOpensTheReferralSheetWhichSharesTheLink() throws Exception {
        Activity activity = home();
        int card = 0;
        while (ToolsUtils.getInstance().getItem(card).getViewType() != ToolsUtils.ITEM_REFER_EARN) {
            card++;
        }
        ((SwipeRefreshRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView().scrollToPosition(card);
        StartApp.settle();
        tap(activity, v -> v.hasOnClickListeners() && v.findViewById(R.id.refer_earn_animation_card) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.share_referral_link));
        assertEquals(String.format(activity.getString(R.string.string_refer_earn_subscription_for_both), 5),
                ((TextView) sheet.findViewById(R.id.bottom_text)).getText().toString());

        StartApp.tap(sheet.findViewById(R.id.share_referral_link));
        StartApp.settle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(backend.referralCode(Utils.getDeviceId()).getAsJsonObject("body").get("referralLink").getAsString(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
