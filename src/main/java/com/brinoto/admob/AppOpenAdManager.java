/*
 * Keeps at most one app-open ad and shares three flags between its methods and the ad SDK
 * callbacks. loadAd asks for an ad only when none is loading, none is held and ads are on.
 * showAdIfAvailable either shows the held ad or, with none held, calls the listener at once and
 * starts a load. When a shown ad is dismissed or fails to show, it is dropped, the listener runs
 * and a replacement is requested.
 */
package com.brinoto.admob;

import android.app.Activity;

import com.brinoto.R;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.login.LoginManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads one app-open ad at a time and shows it when the app comes to the foreground. Whether an
 * ad shows or not, the listener hears when the app may go on.
 */
public class AppOpenAdManager {
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd;
    private boolean isShowingAd;

    public boolean isShowingAd() {
        return isShowingAd;
    }

    public void loadAd(Activity activity) {
        // Each guard stops a second request: a load already in flight, an ad already waiting, or
        // ads turned off by the login state.
        if (isLoadingAd || appOpenAd != null || !LoginManager.getInstance().isAdEnabled()) {
            return;
        }
        isLoadingAd = true;
        // isLoadingAd is cleared in both callbacks, so after a failed load the next call may try
        // again.
        AppOpenAd.load(activity, activity.getString(R.string.app_open_ads), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                    }
                });
    }

    public void showAdIfAvailable(Activity activity) {
        // Callers that need no notice pass an empty listener.
        showAdIfAvailable(activity, () -> {
        });
    }

    public void showAdIfAvailable(final Activity activity, final Interfaces.OnShowAdCompleteListener listener) {
        // While an ad is on screen, a second call returns without ever calling its listener.
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            // With no ad ready the caller goes on at once; the load started here serves a later
            // call.
            listener.onShowAdComplete();
            loadAd(activity);
            return;
        }
        // Both ends of a show clear the ad and the flag before the listener runs, and then load
        // the next ad.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
                loadAd(activity);
            }
        });
        // Set before show so that a call made while the ad opens is turned away by the check
        // above.
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
