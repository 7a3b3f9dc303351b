/*
 * Runs the app's entry screen. onCreate first checks that the native library loaded, and if not it
 * redirects to PlayCoreMissingSplitsActivity. Otherwise it sets up the security provider, ads and
 * consent. It then shows onboarding on the first session or home on later ones, and stores the
 * session counter plus one. onStart starts a Branch session whose listener detects referral
 * installs, stores them, and replays them through checkCaptureInstallPreferenceData. On later
 * sessions, loading home leads on to the in-app notification check and the update check, and the
 * notification result decides whether the in-app screen or the pro page opens. The update flow
 * uses request code 1033 and a stored issue time in preferences to decide when an update is
 * forced.
 */
package com.brinoto.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinoto.R;
import com.brinoto.admob.GoogleMobileAdsConsentManager;
import com.brinoto.ads.DfpAdLoader;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.constants.Constants;
import com.brinoto.feed.adapter.ArrayAdapterFactory;
import com.brinoto.fragments.DraftFragment;
import com.brinoto.home.HomeFragment;
import com.brinoto.home.ToolsUtils;
import com.brinoto.managers.DeeplinkManager;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.managers.InAppUpdateManager;
import com.brinoto.managers.ReferralFeedManager;
import com.brinoto.managers.SDCardManager;
import com.brinoto.models.BranchFreshInstallData;
import com.brinoto.models.InAppNotificationData;
import com.brinoto.util.Utils;
import com.brinoto.view.stickers.StickersInventory;

import io.branch.referral.Branch;

import io.branch.referral.BranchError;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Set to true once consent gathering calls back, whether or not there was a form error.
     */
    private AtomicBoolean gatherConsentFinished = new AtomicBoolean(false);

    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    private InAppUpdateManager inAppUpdateManager;


    /**
     * A consent form error is only logged; the finished flag is still set.
     */
    private void addConsent() {
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.Companion.getInstance(BrinoToApplication.getInstance());
        googleMobileAdsConsentManager.gatherConsent(this, formError -> {
            if (formError != null) {
                Log.w("FacebookSDK", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
            }
            gatherConsentFinished.set(true);

        });

    }


    /**
     * The request code 1033 ties the update flow to onActivityResult. The update is forced when
     * FORCE_APP_UPDATE_VERSION is above 166. Otherwise it is forced only when no issue time is
     * stored or the stored one is more than 48 hours old.
     */
    private void checkAppUpdate() {
        inAppUpdateManager = InAppUpdateManager.Builder(this, 1033).resumeUpdates(true);
        inAppUpdateManager.useCustomNotification(true);
        boolean forceUpate = Constants.FORCE_APP_UPDATE_VERSION > 166L;
        if (!forceUpate)
            forceUpate = hasAppUpdateTimeExpired();
        inAppUpdateManager.checkForAppUpdate(forceUpate);
    }


    /**
     * Does nothing once the activity is no longer alive. If an in-app notification is available it
     * opens that, otherwise it opens the pro page.
     */
    private void checkProLaunchSessions() {
        if (Utils.isAlive(SearchActivity.this)) {
            if (BrinoToApplication.isInAppAvailable) {
                launchInApp();
            } else {
                launchProPage(true);
            }
        }
    }


    /**
     * Runs on every onStart. A referral install saved by the Branch listener is parsed again and
     * sent to ReferralFeedManager. If parsing fails, the stored install preferences are cleared.
     */
    public void checkCaptureInstallPreferenceData() {
        String resumeselectDraft = DeviceResourceManager.getStringPreferences(BrinoToApplication.getInstance(), "PREFERENCE_REFERRAL_INSTALL_CAPTURED");
        if (!TextUtils.isEmpty(resumeselectDraft)) {
            try {
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(8, 4).registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
                BranchFreshInstallData branchFreshInstallData = gson.fromJson(resumeselectDraft, BranchFreshInstallData.class);
                ReferralFeedManager.getInstance().captureInstallEvent(branchFreshInstallData);
            } catch (Exception ex) {
                ReferralFeedManager.getInstance().clearInstallFreshPreferences();
            }
        }
    }

    /**
     * Album asks for storage permission with request code 0. Drafts switches fragments only when
     * drafts are not already showing. Settings opens BrinotoFragmentActivity on the settings page.
     */
    private void handleClick(int itemId) {
        if (itemId == R.id.action_album) {
            requestStoragePermission(0);
        } else if (itemId == R.id.action_drafts) {
            if (!(mFragment instanceof DraftFragment))
                changeFragment(new DraftFragment());
        } else if (itemId == R.id.btnSettings) {
            Intent intent = new Intent(this, BrinotoFragmentActivity.class);
            intent.putExtra("bundle_key_deeplink", R.id.SettingsPage);
            startActivity(intent);
        }
    }

    /**
     * check whether available update already installed by user or not after 48 hours
     *
     * @return if 48 hours expired then returns true else false
     */
    private boolean hasAppUpdateTimeExpired() {
        long prevAppUpdateIssuedTime = DeviceResourceManager.getLongPreferences(this, "APP_UPDATE_ISSUED_TIME", 0);
        // No stored issue time counts as expired, so the first check forces the update.
        if (prevAppUpdateIssuedTime == 0)
            return true;
        long appUpdatePendingTimeMills = System.currentTimeMillis() - prevAppUpdateIssuedTime;
        // Example: an update issued 50 hours ago gives 180000000 ms, which is above 172800000, so
        // the result is true; one issued 10 hours ago gives false.
        if (appUpdatePendingTimeMills <= 172800000L)
            return false;
        return true;
    }

    /**
     * If the provider can be repaired, the Play Services error dialog is shown with request code
     * 0. If Play Services is unavailable, the failure is only logged and startup goes on.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            GooglePlayServicesUtil.showErrorDialogFragment(e.getConnectionStatusCode(), this, 0);
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }

    /**
     * Only the update request 1033 is handled. For result 0 (Activity.RESULT_CANCELED) or 1, a
     * forced build asks for the update again, and the current time is stored as the new issue
     * time. The else branch's condition is true only for 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1033) {
            if (resultCode == 0) {
                if (Constants.FORCE_APP_UPDATE_VERSION > 166L) {
                    inAppUpdateManager.checkForAppUpdate();
                }
                DeviceResourceManager.writeToPreferences(this, "APP_UPDATE_ISSUED_TIME", System.currentTimeMillis());
            } else if (resultCode != Activity.RESULT_OK && resultCode == 1) {
                if (Constants.FORCE_APP_UPDATE_VERSION > 166L) {
                    inAppUpdateManager.checkForAppUpdate();
                }
                DeviceResourceManager.writeToPreferences(this, "APP_UPDATE_ISSUED_TIME", System.currentTimeMillis());
            }
        }
    }

    /**
     * On home, finish() is called and the back press still reaches the base class. On onboarding,
     * back does nothing. Other fragments get the default handling.
     */
    @Override
    public void onBackPressed() {
        if (mFragment instanceof HomeFragment)
            finish();
        if (!(mFragment instanceof OnBoardFragment))
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved bundle is not handed to the base class, so nothing saved is restored there and
        // the activity starts fresh.
        super.onCreate(null);

        if (BrinoToApplication.libraryLoaded) {
            setContentView(R.layout.activity_main);
            updateAndroidSecurityProvider();
            MobileAds.initialize(this, null);
            DfpAdLoader.getInstance().onCreate(this);
            BrinoToApplication.getInstance().loadAd(this);
            ToolsUtils.getInstance().initData();
            addConsent();

            // A counter of 0 means the first session, so onboarding shows and PREF_CAMERRAFX_SHOWN
            // is set. Any later session goes straight home.
            if (BaseApplication.mSessionCounter > 0) {
                loadHome();
            } else {
                changeFragment(new OnBoardFragment());
                DeviceResourceManager.writeToPreferences(this,
                        "PREF_CAMERRAFX_SHOWN", true);
            }

            BrinoToApplication.getInstance().mIsHomeCoachmarkShown = false;
            // Only the stored counter goes up by one here; the in-memory mSessionCounter keeps its
            // value during this run.
            DeviceResourceManager.writeToPreferences(
                    this,
                    "PREFF_SESSION_COUNTER",
                    BaseApplication.mSessionCounter + 1);
        } else {
            try {
                // Without the native library the app can't run this screen, so it opens the
                // missing-splits screen. This activity finishes even if that launch throws.
                startActivity(new Intent(this, PlayCoreMissingSplitsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } catch (Exception h) {
            } finally {
                finish();
            }
        }
    }

    /**
     * The deeplink is checked before home is shown. On later sessions the referral history is
     * fetched. Only when the launch was not a deeplink does it pass a callback, which runs the
     * notification and update checks if the activity is alive and no item referrer is pending.
     */
    public void loadHome() {
        boolean isDeeplink = DeeplinkManager.getInstance().checkDeeplink(getIntent());
        changeFragment(new HomeFragment(), "", true);
        if (BaseApplication.mSessionCounter > 0) {
            referralSubscriptionHistory(!isDeeplink ? responses -> {
                if (Utils.isAlive(SearchActivity.this))
                    if (!ReferralFeedManager.getInstance().getItemReferrerObservable().get()) {
                        checkInAppNotifications();
                        checkAppUpdate();
                    }
            } : null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Temp files are deleted on a separate thread, so onDestroy does not wait for the
        // deletion.
        Thread permanentDelThread = new Thread(() -> SDCardManager.getInstance().deleteTemp());
        permanentDelThread.start();
    }

    /**
     * When the session data parses and reports a clicked Branch link, the raw JSON is saved under
     * PREFERENCE_REFERRAL_INSTALL_CAPTURED. The install is then reported to ReferralFeedManager
     * and analytics. A parse error, or data without a clicked link, falls through to the
     * non-referral path below.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject linkProperties, BranchError error) {
            if (linkProperties != null && isAlive()) {
                try {
                    Gson gson = new GsonBuilder().excludeFieldsWithModifiers(8, 4).registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
                    BranchFreshInstallData branchFreshInstallData = gson.fromJson(linkProperties.toString(), BranchFreshInstallData.class);
                    Log.e("test", linkProperties + "");
                    if (branchFreshInstallData != null && branchFreshInstallData.getClickedBranchLink()) {
                        Log.e("test", "getClickedBranchLink" + branchFreshInstallData);
                        DeviceResourceManager.writeToPreferences(BrinoToApplication.getInstance(),
                                "PREFERENCE_REFERRAL_INSTALL_CAPTURED", linkProperties.toString());

                        ReferralFeedManager.getInstance().captureInstallEvent(branchFreshInstallData);
                        FirebaseAnalyticsManager.getInstance().logFirebaseEvent(getResources().getString(R.string.ga_action_referral),
                                getResources().getString(R.string.ga_install_capture), getResources().getString(R.string.ga_referral));
                        return;
                    }
                } catch (Exception ex) {
                }
                // the installation did not come from a referral link
                if (BaseApplication.mSessionCounter == 0)
                    referralSubscriptionHistory(null);
            }
            if (linkProperties == null)
                Log.e("test", "linkProperties = " + null);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent starts the Branch session again with the same listener, so links that
        // arrive while the activity is open are also handled.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        // The Branch session starts with the intent's data before the stored referral install is
        // replayed.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(
                getIntent() != null ? getIntent().getData() : null).init();
        checkCaptureInstallPreferenceData();
        super.onStart();
    }

    /**
     * A null response changes nothing. For an available notification only the first entry is read:
     * view type 1 stores the "what's new" data and persists its JSON, and view type 2 stores the
     * update data. A non-null response or an error ends in checkProLaunchSessions, and an error
     * marks in-app as unavailable first.
     */
    private void checkInAppNotifications() {
        StickersInventory.checkInApNotificationAvailability(response -> {
            if (response != null) {
                InAppNotificationData inAppNotificationData = (InAppNotificationData) response;
                BrinoToApplication.isInAppAvailable = inAppNotificationData.isAvailable();
                String payLoadJson = new Gson().toJson(response);
                if (BrinoToApplication.isInAppAvailable) {
                    if (inAppNotificationData.getBody().getInAppNotifications().get(0).viewType == 1) {
                        BrinoToApplication.getInstance().setInAppNotificationData(inAppNotificationData);
                        DeviceResourceManager.writeToPreferences(SearchActivity.this, "PREFERENCE_WHATS_NEW_JSON", payLoadJson);
                    } else if (inAppNotificationData.getBody().getInAppNotifications().get(0).viewType == 2) {
                        BrinoToApplication.getInstance().setInAppUpdateData(inAppNotificationData);
                    }
                }
                checkProLaunchSessions();
            }
        }, error -> {
            BrinoToApplication.isInAppAvailable = false;
            checkProLaunchSessions();
        }, false);
    }

    @Override
    public void onClick(View v) {
        // Every click on a view that uses this listener goes through handleClick by view id.
        handleClick(v.getId());
    }


    /**
     * Purchase changes need no action on this screen.
     */
    @Override
    public void onPurchaseChange() {

    }
}
