package com.brinoto.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.brinoto.R;
import com.brinoto.TestApplication;
import com.brinoto.ads.DfpAdLoader;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.constants.Constants;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.DeviceResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/** Ads and consent go on without the ad services: no ad is ever shown, no form ever needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AdsTest {

    /** The app's own application, on a device with the H.264 decoder its start reads. */
    public static class DeviceApplication extends BrinoToApplication {
        @Override
        public void onCreate() {
            TestApplication.addDeviceDecoder();
            super.onCreate();
        }

        /**
         * A JVM gives a native library to one class loader only, and MaskFiltersTest's holds
         * OpenCV; nothing on the ad path uses it.
         */
        @Override
        public void loadLibrary() {
        }
    }

    @Test
    @Config(application = DeviceApplication.class)
    public void aBannerWithNoFillGivesWayToAnAudienceNetworkBanner() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // The start writes its sample drafts on a thread of its own; they are let in first.
        for (int i = 0; i < 1000 && !DeviceResourceManager.getBooleanPreference(app, "PREFF_DUMMY_DRAFT", false); i++) {
            Thread.sleep(10);
        }
        DfpAdLoader.getInstance().onCreate(app);
        LinearLayout container = new LinearLayout(app);
        View before = new View(app);
        container.addView(before);

        Constants.IS_AD_ENABLED = false;
        DfpAdLoader.getInstance().load(app, container, "home", "home");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, container.getChildAt(0));

        Constants.IS_AD_ENABLED = true;
        assertTrue(LoginManager.getInstance().isAdEnabled());
        DfpAdLoader.getInstance().load(app, container, "home", "home");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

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
