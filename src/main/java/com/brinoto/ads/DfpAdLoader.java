package com.brinoto.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.gson.Gson;
import com.brinoto.R;
import com.brinoto.admob.UtilsKt;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.models.AdsConfig;
import com.brinoto.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * This is a manager class for handling all the ad related functionality.
 * Different ads have different ad requests which are controlled by this class.
 */
public class DfpAdLoader {

    // Tags of pending ad requests; a loaded ad is only shown if its tag is still here.
    private static Set<String> adRequests = new HashSet();

    /**
     * This single shared instance is created on the first getInstance() call.
     */
    private static DfpAdLoader mLoader;
    // For handling interstitial ads.
    private Object interstitialAd;
    private AdsConfig mConfig;
    /**
     * Timings are in milliseconds. The defaults are 30000 (30 s) before the first interstitial and
     * 240000 (4 min) between later ones. initInterstitialAd and resetTimer overwrite both from the
     * "inter" config.
     */
    private long mThresholdTime = 30000L;
    private long mNextThresholdTime = 240000L;
    /**
     * This stays -1 until onCreate, so an interstitial checked before that sees a very large
     * elapsed time.
     */
    private long mLastAdShownTime = -1;
    // variable to hold ad config for Feed screen
    private AdsConfig.Ads ads_1, ads_2, ads_3;

    public static DfpAdLoader getInstance() {
        if (mLoader == null) {
            mLoader = new DfpAdLoader();
        }
        return mLoader;
    }

    /**
     * The config stored in preferences wins. The bundled raw resource is used only when no stored
     * config exists, because refresh() loads it only while mConfig is null.
     */
    private void init(Context context) {
        String adString = DeviceResourceManager.getStringPreferences(BrinoToApplication.getInstance(),
                "PREFF_AD_CONFIG_V4");
        if (TextUtils.isEmpty(adString)) {
            initLocally();
            refresh();
        } else {
            setValues(adString);
            long previousTime = DeviceResourceManager.getLongPreferences(BrinoToApplication.getInstance(),
                    "PREFF_AD_CONFIG_TIMESTAMP", 0L);
            // refresh when the stored config is older than a day
            if (System.currentTimeMillis() > (previousTime + 86400000L)) {
                refresh();
            }
        }

        // mConfig must have been set by one of the branches above, otherwise this line throws.
        ArrayList<String> listAdmobAds = mConfig.getAdMobAds();
        String[] adMobAds = listAdmobAds.toArray(new String[listAdmobAds.size()]);
        ConsentInformation consentInformation = ConsentInformation.getInstance(BrinoToApplication.getInstance());
        // Both callbacks are empty. The only later use of consent information here is the EEA
        // check in setEuInformation.
        consentInformation.requestConsentInfoUpdate(adMobAds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });

        // Closing the interstitial goes through onAdClosed(), which restarts the timer and
        // switches to the longer gap.
        interstitialAd = DfpAdLoader.getInstance().initInterstitialAd(context, new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                DfpAdLoader.getInstance().onAdLoaded(DfpAdLoader.this.interstitialAd);
            }

            @Override
            public void onAdClosed() {
                DfpAdLoader.getInstance().onAdClosed();
            }
        });
    }

    private void initLocally() {
        try {
            String adString = Utils.inputStreamToString(BrinoToApplication.getInstance().getResources()
                    .openRawResource(R.raw.ads_config));
            setValues(adString);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method loads the AdMob Banner Ad, falling back to a Facebook banner if it fails.
     *
     * @param context           : Context from the calling class.
     * @param containerView     : The container on which the AdMob view has to be loaded.
     * @param ads               : The AdConfig for the AdMob
     * @param mobAdSize         : The Ad size for the Ad which has to be loaded.
     * @param tag               : Tag to uniquely identify the Ad Request. Will be used while handling multiple ad request.
     * @param adLoadedListener  : Listener notified when the AdMob Ad loads or fails.
     * @param adListener        : Facebook AdListener notified about the fallback Ad loading state.
     */
    private void loadAdMobBannerAd(final Context context, final ViewGroup containerView, final AdsConfig.Ads ads,
                                   com.google.android.gms.ads.AdSize mobAdSize, final String tag,
                                   final Interfaces.OnAdLoadedListener adLoadedListener,
                                   final AdListener adListener) {

        // Nothing happens and no listener is called when ads are disabled or the config has no
        // AdMob code.
        if (LoginManager.getInstance().isAdEnabled() && !TextUtils.isEmpty(ads.getAdMobCode())) {
            AdRequest request;
            // The tag is registered before the request. Each callback shows its ad only while the
            // tag is still registered, so cancelAdRequest() before completion drops the result,
            // and only the first successful callback uses it.
            adRequests.add(tag);
            final AdView adView = new AdView(context);
            // The configured code is applied only when the view has no ad unit yet.
            if (adView.getAdUnitId() == null) {
                adView.setAdUnitId(ads.getAdMobCode());
            }
            adView.setAdSize(mobAdSize);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();


                    try {
                        Log.e("pixa-test","onAdLoaded ADMOB ");
                        if (adRequests.contains(tag)) {
                            adRequests.remove(tag);
                            if (containerView != null) {
                                // Any previous view of this type in the container is released
                                // before it is replaced.
                                releaseAds(containerView);
                                containerView.removeAllViews();
                                containerView.setVisibility(View.VISIBLE);
                                containerView.addView(adView);
                                if (adLoadedListener != null) {
                                    adLoadedListener.onAdLoaded(adView);
                                }
                            } else {
                                // When there is no container, the view goes only to the listener.
                                // If that listener is also null, the loaded ad is discarded.
                                if (adLoadedListener != null) {
                                    adLoadedListener.onAdLoaded(adView);
                                    Log.e("pixa-test","adLoadedListener != null ADMOB");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("pixa-test","Exception e  "+e);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    super.onAdFailedToLoad(i);
                    Log.e("pixa-test","onAdFailedToLoad");
                    // The tag stays registered after a failure, so the fallback below can still
                    // claim it.
                    if (adLoadedListener != null) {
                        adLoadedListener.onAdFailedToLoad();
                    }
                    UtilsKt.showFbBannerAds(context, (LinearLayout) containerView, "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50, new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError i) {
                            Log.e("pixa-test","onError FB ");
                            if (adListener != null)
                                adListener.onError(ad, i);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                Log.e("pixa-test","onAdLoaded FB ");
                                // The fallback shows only if nothing else consumed or cancelled
                                // the tag in the meantime.
                                if (adRequests.contains(tag)) {
                                    Log.e("pixa-test","adRequests FB ");
                                    adRequests.remove(tag);
                                    if (containerView != null) {
                                        releaseAds(containerView);
                                        containerView.removeAllViews();
                                        containerView.setVisibility(View.VISIBLE);
                                        containerView.addView((com.facebook.ads.AdView) ad);
                                        Log.e("pixa-test","fbListener FB ");
                                        if (adListener != null) {
                                            adListener.onAdLoaded(ad);
                                        }
                                    } else {
                                        if (adListener != null) {
                                            adListener.onAdLoaded(ad);
                                            Log.e("pixa-test","fbListener != null FB ");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
            // The request carries the non-personalised extras when setEuInformation adds them.
            request = ((AdRequest.Builder) setEuInformation(new AdRequest.Builder())).build();
            adView.loadAd(request);
        }
    }

    public void loadFacebookNativeAds() {

    }

    /**
     * This only fills an empty config from the bundled resource. It never replaces an existing
     * one.
     */
    private void refresh() {
        if (mConfig == null) {
            initLocally();
        }
    }

    /**
     * For users in the EEA or at an unknown location, this adds npa=1 to the AdMob adapter extras
     * on a request builder. Any other object is returned untouched.
     */
    private Object setEuInformation(Object builder) {
        if (ConsentInformation.getInstance(BrinoToApplication.getInstance()).isRequestLocationInEeaOrUnknown()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (builder instanceof AdRequest.Builder) {
                ((AdRequest.Builder) builder).addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
        }
        return builder;
    }

    private void setValues(String adString) {
        // The new config always replaces the old one, even when parsing yields null.
        mConfig = new Gson().fromJson(adString, AdsConfig.class);
        if (mConfig != null) {
            ArrayList<AdsConfig.Ads> feedAds = getInstance().getAllAds("feed");
            if (feedAds != null) {
                // Feed ads fill slots by their order value (1 to 3). Other orders are ignored, and
                // with duplicate orders the last one wins. Slots missing from the new config keep
                // their earlier value.
                for (AdsConfig.Ads ad : feedAds) {
                    int order = ad.getOrder();
                    // setting local variables for feed ads info
                    if (order == 1) {
                        ads_1 = ad;
                    } else if (order == 2) {
                        ads_2 = ad;
                    } else if (order == 3) {
                        ads_3 = ad;
                    }
                }
            }
        }
    }

    /**
     * Shows the interstitial Ad if enough time has passed since the last one, otherwise
     * requests a new one when none is loaded.
     *
     * @param activity : The calling Activity.
     *
     * @return true if the Interstitial Ad was shown, false otherwise
     */
    public boolean checkAndShowInterstitialAd(Activity activity) {
        // Interstitials are shown only in a good session with ads enabled. Otherwise this always
        // returns false.
        if (BaseApplication.getInstance().isGoodSession() && LoginManager.getInstance().isAdEnabled()) {
            long timeSinceLastAd = System.currentTimeMillis() - mLastAdShownTime;
            // For example, with a threshold of 30000 and an ad closed at time t, nothing is shown
            // or requested before t + 30 s.
            if (interstitialAd != null && timeSinceLastAd > mThresholdTime) {
                if (interstitialAd instanceof AdMobInterstitialAd) {
                    AdMobInterstitialAd ad = (AdMobInterstitialAd) interstitialAd;
                    if (ad.isLoaded()) {
                        return showInterstitialAd(activity, interstitialAd);
                    }
                    // AdMob gets a new request only when none is in flight. The other type is
                    // asked to load again on every check that finds it unloaded.
                    if (!ad.isLoading()) {
                        requestNewInterstitial(activity, interstitialAd);
                    }
                } else if (interstitialAd instanceof InterstitialAd) {
                    if (((InterstitialAd) interstitialAd).isAdLoaded()) {
                        return showInterstitialAd(activity, interstitialAd);
                    }
                    requestNewInterstitial(activity, interstitialAd);
                }
            }
        }
        return false;
    }

    public AdsConfig.Ads getAd(String adPosition) {
        if (mConfig != null) {
            return mConfig.getAd(adPosition);
        }
        return null;
    }

    private AdsConfig.Ads getAdsByType(String inter) {
        if (mConfig != null) {
            return mConfig.getAdByType(inter);
        }
        return null;
    }

    public ArrayList<AdsConfig.Ads> getAllAds(String adPosition) {
        if (mConfig != null) {
            return mConfig.getAllAds(adPosition);
        }
        return null;
    }

    /**
     * This method initializes the Interstitial Ad for Admob and Facebook
     *
     * @param context           : Context of the calling Activity.
     * @param mobAdListener     : Listener to listen for the Ad loading state.
     *
     * @return Interstitial Ad for Admob or Facebook, null if none is configured.
     */
    public Object initInterstitialAd(final Context context, final com.google.android.gms.ads.AdListener mobAdListener) {
        Object obj = null;
        if (LoginManager.getInstance().isAdEnabled()) {
            AdsConfig.Ads ad = getAdsByType("inter");
            if (ad != null) {
                // The config is in seconds. For example, a delay of 30 gives 30000 ms and a gap of
                // 240 gives 240000 ms.
                mThresholdTime = ad.getDelay() * 1000;
                mNextThresholdTime = ad.getTimeGap() * 1000;
                final String adServer = ad.getAdServer();
                // An "inter" config must have a non-null server. Values other than "admob" and
                // "fb" produce no interstitial and a null return.
                if (adServer.equals("admob")) {
                    AdMobInterstitialAd temp = new AdMobInterstitialAd();
                    temp.setAdUnitId(ad.getAdMobCode());
                    temp.setAdListener(mobAdListener);
                    obj = temp;
                } else if (adServer.equals("fb")) {
                    // This type starts loading immediately, while the AdMob one waits for the
                    // first requestNewInterstitial().
                    InterstitialAd temp = new InterstitialAd(context, ad.getAdCode());
                    InterstitialAdListener listener = new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            mobAdListener.onAdLoaded();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            mobAdListener.onAdClosed();
                        }
                    };
                    temp.loadAd(temp.buildLoadAdConfig().withAdListener(listener).build());
                    obj = temp;
                }
            }
        }
        return obj;
    }

    /**
     * This method is used to load the banner Ad.
     *
     * @param context       : Context of the calling Activity.
     * @param containerView : Container to show banner Ad on.
     * @param tag           : Tag to uniquely identify the ad request.
     * @param position      : The position/type of the Ad. This key is used to get the Ad Config.
     */
    public void load(Context context, ViewGroup containerView, String tag, String position) {
        load(context, containerView, tag, getAd(position), null, null);
    }

    /**
     * This method is used to load the native Ad.
     *
     * @param context           : Context of the calling Activity.
     * @param containerView     : Container to show native Ad on.
     * @param tag               : Tag to uniquely identify the ad request.
     * @param ads               : Config of the Ad to be loaded.
     * @param adLoadedListener  : OnAdLoadedListener, receives the Ad view when containerView is null and is told about failures.
     */
    public void loadFacebookNativeAd(Context context, final ViewGroup containerView, final String tag,
                                     final AdsConfig.Ads ads, final Interfaces.OnAdLoadedListener adLoadedListener) {
        if (LoginManager.getInstance().isAdEnabled()) {
            // The same tag rule as the banner applies: a cancelled or already used tag discards
            // the loaded ad.
            adRequests.add(tag);
            final NativeAd nativeAd = new NativeAd(context, ads.getAdCode());
            final Context finalContext = context;

            nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                    .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                    .withAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError error) {
                            // Ad error callback
                            if (adLoadedListener != null) {
                                adLoadedListener.onAdFailedToLoad();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                if (adRequests.contains(tag)) {
                                    adRequests.remove(tag);
                                    NativeAdView.Type pos = NativeAdView.Type.HEIGHT_300;

                                    // Heights other than 400, including 300 and anything
                                    // unexpected, render as HEIGHT_300.
                                    switch (ads.getHeight()) {
                                        case 300:
                                            pos = NativeAdView.Type.HEIGHT_300;
                                            break;
                                        case 400:
                                            pos = NativeAdView.Type.HEIGHT_400;
                                            break;
                                    }

                                    if (containerView != null) {
                                        containerView.removeAllViews();
                                        containerView.setVisibility(View.VISIBLE);
                                        containerView.addView(NativeAdView.render(finalContext, nativeAd, pos));
                                    } else {
                                        if (adLoadedListener != null) {
                                            adLoadedListener.onAdLoaded(NativeAdView.render(finalContext, nativeAd, pos));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    }).build());
        }
    }

    /**
     * This method cancel the ad request for the specified tag.
     *
     * @param tag : Tag of the specified Ad to be cancelled.
     */
    public void cancelAdRequest(String tag) {
        // Removing the tag makes any pending callback for it skip showing its ad.
        if (adRequests.contains(tag))
            adRequests.remove(tag);
    }

    public void onAdLoaded(Object interstitialAd) {
    }

    /**
     * After the first close, later interstitials wait the longer gap. For example, with delay 30
     * and gap 240, the first ad comes at least 30 s after onCreate and the rest come at least 240
     * s apart.
     */
    public void onAdClosed() {
        mLastAdShownTime = System.currentTimeMillis();
        mThresholdTime = mNextThresholdTime;
    }

    public void onCreate(Context context) {
        // The timer starts before init, so even an ad that loads quickly waits the initial
        // threshold.
        mLastAdShownTime = System.currentTimeMillis();
        init(context);
    }

    /**
     * This method destroys the Admob Ad.
     *
     * @param containerView : The container on which the Ad is loaded and needs to be destroyed.
     */
    public void releaseAds(ViewGroup containerView) {
        // Only the first child is inspected, and only when it is the view type created in
        // loadAdMobBannerAd. Any failure while releasing it is ignored.
        if (containerView != null) {
            int childCount = containerView.getChildCount();
            if (childCount > 0) {
                View view = containerView.getChildAt(0);
                if (view instanceof AdView) {
                    try {
                        ((AdView) view).setAdListener(null);
                        ((AdView) view).destroy();
                        containerView.removeAllViews();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Method to show the interstitial ad if loaded
     *
     * @param context      : Context of the calling Activity.
     * @param interstitial : The interstitial Object which is to be shown.
     *
     * @return true if the Interstitial Ad can be shown, false otherwise
     */
    public boolean showInterstitialAd(Activity context, Object interstitial) {
        if (LoginManager.getInstance().isAdEnabled() && interstitial != null) {
            if (interstitial instanceof AdMobInterstitialAd) {
                AdMobInterstitialAd ad = (AdMobInterstitialAd) interstitial;
                if (ad.isLoaded()) {
                    // The class name is recorded before showing, for both ad types.
                    BrinoToApplication.getInstance().setLastClassName("InterstitialAd");
                    ad.show(context);
                    return true;
                }
            } else if (interstitial instanceof InterstitialAd) {
                InterstitialAd ad = (InterstitialAd) interstitial;
                if (ad.isAdLoaded()) {
                    BrinoToApplication.getInstance().setLastClassName("InterstitialAd");
                    ad.show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Method to load an interstitial Ad
     *
     * @param context      : Context of the calling Activity.
     * @param interstitial : The interstitial Object which is to be loaded.
     */
    public void requestNewInterstitial(Context context, Object interstitial) {
        if (LoginManager.getInstance().isAdEnabled() && interstitial != null) {
            if (interstitial instanceof AdMobInterstitialAd) {
                final AdRequest adRequest = ((AdRequest.Builder) setEuInformation(new AdRequest.Builder())).build();
                AdMobInterstitialAd ad = (AdMobInterstitialAd) interstitial;
                ad.loadAd(context, adRequest);
            } else if (interstitial instanceof InterstitialAd) {
                InterstitialAd ad = (InterstitialAd) interstitial;
                ad.loadAd();
            }
        }
    }

    /**
     * If an ad has already been closed (threshold no longer equals the configured delay), the gap
     * is used. Otherwise the initial delay is kept. In both cases the countdown restarts now. For
     * example, with delay 30 and gap 240, the threshold stays 30000 before any close and becomes
     * 240000 after one.
     */
    public void resetTimer() {
        if (LoginManager.getInstance().isAdEnabled()) {
            AdsConfig.Ads ad = getAdsByType("inter");
            if (ad != null) {
                mNextThresholdTime = ad.getTimeGap() * 1000;
                if (mThresholdTime != (ad.getDelay() * 1000)) {
                    mThresholdTime = mNextThresholdTime;
                } else {
                    mThresholdTime = ad.getDelay() * 1000;
                }
                mLastAdShownTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * This method loads the banner Ad onto the given container
     *
     * @param context            : Context of the calling Activity.
     * @param containerView      : Container onto which the Ad is to be loaded
     * @param tag                : Tag to uniquely identify the ad request.
     * @param position           : The position/type of the Ad. This key is used to get the Ad Config.
     * @param onAdLoadedListener : OnAdLoadedListener in case user wants to know the status of the Ad loading state.
     * @param adListener         : Listener for Ad Loading status.
     */
    public void load(Context context, ViewGroup containerView, String tag, String position,
                     Interfaces.OnAdLoadedListener onAdLoadedListener, AdListener adListener) {
        load(context, containerView, tag, getAd(position), onAdLoadedListener, adListener);
    }

    /**
     * This method loads the banner Ad onto the given container
     *
     * @param context                  : Context of the calling Activity.
     * @param containerView            : Container onto which the Ad is to be loaded
     * @param tag                      : Tag to uniquely identify the ad request.
     * @param ads                      : Ad config.
     * @param onAdLoadedListener       : OnAdLoadedListener in case user wants to know the status of the Ad loading state.
     * @param adListener               : Listener for Ad Loading status.
     */
    public void load(Context context, ViewGroup containerView, String tag,
                     AdsConfig.Ads ads, Interfaces.OnAdLoadedListener onAdLoadedListener,
                     AdListener adListener) {

        // A null config, an unknown type or an unsupported server loads nothing and notifies no
        // listener.
        if (ads != null) {
            String adType = ads.getAdType();
            if ("banner".equals(adType)) {

                // Depends on Ad config, its either predefined or custom size of the ad.
                com.google.android.gms.ads.AdSize adSize;
                int height = ads.getHeight();
                int width = ads.getWidth();

                // A height of -1 selects the predefined size constant. Otherwise the config's
                // width and height are used, for example 320 by 50.
                if (height == -1) {
                    adSize = com.google.android.gms.ads.AdSize.SMART_BANNER;
                } else {
                    adSize = new com.google.android.gms.ads.AdSize(width, height);
                }
                if ("admob".equals(ads.getAdServer())) {
                    // The application context is passed on, so the created views do not reference
                    // the calling Activity.
                    loadAdMobBannerAd(context.getApplicationContext(), containerView, ads, adSize, tag, onAdLoadedListener, adListener);
                }

            } else if ("native".equals(adType)) {

                // Currently only Facebook native Ad is supported
                if ("fb".equals(ads.getAdServer())) {
                    loadFacebookNativeAd(context.getApplicationContext(), containerView, tag, ads, onAdLoadedListener);
                }
            }
        }
    }

    /**
     * @return Ad config for the first feed Ad
     */
    public AdsConfig.Ads getFirstFeedAd() {
        if (ads_1 != null) {
            return ads_1;
        }
        return null;
    }

    /**
     * @return Position of the first feed ad
     */
    public int getFirstFeedAdPos() {
        // This returns -1 when the config has no feed ad with order 1.
        if (ads_1 != null)
            return ads_1.getGap();
        return -1;
    }

    /**
     * @return Ad config for the second feed Ad
     */
    public AdsConfig.Ads getSecondFeedAd() {
        if (ads_2 != null) {
            return ads_2;
        }
        return null;
    }

    /**
     * @return Position of the second feed ad
     */
    public int getSecondFeedAdPos() {
        // A missing second slot reuses the first slot's gap.
        if (ads_2 != null)
            return ads_2.getGap();
        else
            return getFirstFeedAdPos();
    }

    /**
     * @return Ad config for the third feed Ad
     */
    public AdsConfig.Ads getThirdFeedAd() {
        if (ads_3 != null) {
            return ads_3;
        }
        return null;
    }

    /**
     * @return Position of the third feed ad
     */
    public int getThirdFeedAdPos() {
        // A missing third slot falls back through the second to the first. For example, with only
        // the first slot at gap 5, all three positions return 5.
        if (ads_3 != null)
            return ads_3.getGap();
        else
            return getSecondFeedAdPos();
    }
}
