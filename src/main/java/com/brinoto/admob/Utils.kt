package com.brinoto.admob

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import com.brinoto.admob.mynative.TemplateView
import com.brinoto.login.LoginManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** The interstitial loaded for the next showInterstitialAds, if any. */
private var interstitialAd: InterstitialAd? = null

/** Loads an interstitial of the ad unit named by the string resource, when ads are on. */
fun loadInterstitialAds(adUnitResId: Int, activity: Activity) {
    if (!LoginManager.getInstance().isAdEnabled || interstitialAd != null) {
        return
    }
    InterstitialAd.load(activity, activity.getString(adUnitResId), AdRequest.Builder().build(),
        object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                interstitialAd = null
            }
        })
}

/** Shows the loaded interstitial and goes on when it closes; with none loaded, goes on at once. */
fun showInterstitialAds(onDone: () -> Unit, activity: Activity) {
    val ad = interstitialAd
    if (ad == null || !LoginManager.getInstance().isAdEnabled) {
        onDone()
        return
    }
    interstitialAd = null
    ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            onDone()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            onDone()
        }
    })
    ad.show(activity)
}

/** Loads a native ad of the ad unit named by the string resource into the template. */
fun loadSmallMediumSizeNativeAds(context: Context, adUnitResId: Int, templateView: TemplateView, adListener: AdListener) {
    AdLoader.Builder(context, context.getString(adUnitResId))
        .forNativeAd { nativeAd -> templateView.setNativeAd(nativeAd) }
        .withAdListener(adListener)
        .build()
        .loadAd(AdRequest.Builder().build())
}

/** Shows an Audience Network banner of the placement in the container. */
fun showFbBannerAds(
    context: Context,
    container: LinearLayout,
    placementId: String,
    adSize: com.facebook.ads.AdSize,
    adListener: com.facebook.ads.AdListener
) {
    val adView = com.facebook.ads.AdView(context, placementId, adSize)
    container.removeAllViews()
    container.addView(adView)
    adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build())
}
