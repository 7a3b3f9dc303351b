/*
 * Checks that banner and interstitial ad calls let the app go on when no real ad service answers.
 * The banner test first waits for the start-up's sample-draft flag and sets up the shared
 * DfpAdLoader. It then loads into one container twice, first with Constants.IS_AD_ENABLED off and
 * then with it on. The interstitial test loads an ad and then shows it with a callback. Both tests
 * change global state: the static flag is left true and the loader instance is shared.
 */
package com.brinoto.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.brinoto.R;
import com.brinoto.EditorApplication;
import com.brinoto.ads.DfpAdLoader;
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

/** Ads go on without the ad services: no ad is ever shown, and the app goes on past each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class)
public class AdsTest {

    @Test
    public void aBannerWithNoFillGivesWayToAnAudienceNetworkBanner() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // The start writes its sample drafts on a thread of its own; they are let in first.
        for (int i = 0; i < 1000 && !DeviceResourceManager.getBooleanPreference(app, "PREFF_DUMMY_DRAFT", false); i++) {
            // Polls every 10 ms for at most 1000 rounds, about ten seconds. If the flag never
            // turns true the test goes on anyway and fails at the asserts below.
            Thread.sleep(10);
        }
        DfpAdLoader.getInstance().onCreate(app);
        LinearLayout container = new LinearLayout(app);
        View before = new View(app);
        container.addView(before);

        // With ads off, the load must leave the container as it was, so the placeholder stays at
        // index 0.
        Constants.IS_AD_ENABLED = false;
        DfpAdLoader.getInstance().load(app, container, "home", "home");
        // Runs everything posted to the main looper, so any ad callback has landed before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, container.getChildAt(0));

        Constants.IS_AD_ENABLED = true;
        // Checks the precondition that LoginManager now counts ads as enabled; without it the
        // second load would prove nothing.
        assertTrue(LoginManager.getInstance().isAdEnabled());
        DfpAdLoader.getInstance().load(app, container, "home", "home");
        shadowOf(Looper.getMainLooper()).idle();
        // A count of one means the placeholder was replaced, not joined by the banner.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void theInterstitialStepCallsBackWhenNoAdLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UtilsKt.loadInterstitialAds(R.string.interstitial_ads1, activity);
        shadowOf(Looper.getMainLooper()).idle();

        AtomicBoolean wentOn = new AtomicBoolean();
        // The Kotlin callback returns Unit, so the Java lambda has to return null.
        UtilsKt.showInterstitialAds(() -> {
            wentOn.set(true);
            return null;
        }, activity);
        // No looper run comes between the show and this check, so with no ad loaded the callback
        // must run inside showInterstitialAds itself.
        assertTrue(wentOn.get());
    }
}
