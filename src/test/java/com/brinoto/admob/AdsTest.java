package com.brinoto.admob;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brinoto.R;
import com.brinoto.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/** Ads and consent go on without the ad services: no ad is ever shown, no form ever needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AdsTest {

    @Test
    public void theInterstitialStepCallsBackWhenNoAdLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UtilsKt.loadInterstitialAds(R.string.interstitial_ads1, activity);
        shadowOf(Looper.getMainLooper()).idle();

        AtomicBoolean wentOn = new AtomicBoolean();
        UtilsKt.showInterstitialAds(() -> {
            wentOn.set(true);
            return null;
        }, activity);
        assertTrue(wentOn.get());
    }

    @Test
    public void consentGatheringFinishesWithNoForm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleMobileAdsConsentManager manager = GoogleMobileAdsConsentManager.Companion.getInstance(activity);
        AtomicBoolean finished = new AtomicBoolean();
        Object[] error = {"none yet"};
        manager.gatherConsent(activity, formError -> {
            error[0] = formError;
            finished.set(true);
        });
        assertFalse(finished.get());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(finished.get());
        assertNull(error[0]);
        assertTrue(manager.getCanRequestAds());
    }
}
