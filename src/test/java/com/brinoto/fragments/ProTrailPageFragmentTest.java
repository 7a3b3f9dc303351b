package com.brinoto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.brinoto.R;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

/** The promotional trial page, opened as launchProPage(true) opens it once Play has offered a free trial. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProTrailPageFragmentTest {

    /** A subscription plan in the JSON form that Play answers with; phases as "period,price,micros". */
    private static ProductDetails plan(String id, String... phases) throws Exception {
        StringBuilder json = new StringBuilder();
        for (String phase : phases) {
            String[] p = phase.split(",");
            json.append(json.length() > 0 ? "," : "").append("{\"billingPeriod\":\"").append(p[0])
                    .append("\",\"formattedPrice\":\"").append(p[1]).append("\",\"priceAmountMicros\":").append(p[2])
                    .append(",\"priceCurrencyCode\":\"USD\",\"recurrenceMode\":1}");
        }
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        return details.newInstance("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"" + id + "\",\"name\":\""
                + id + "\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"" + id + "\",\"offerIdToken\":\"offer-" + id
                + "\",\"pricingPhases\":[" + json + "]}]}");
    }

    @Test
    public void theTrialPageShowsThePromotionsSavingAndLeadsToAllPlans() throws Exception {
        StartApp.addDeviceDecoder();
        // The intent of launchProPage(true), which opens the trial page when a promotion is available.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrinotoFragmentActivity.class)
                .putExtra("bundle_key_deeplink", R.id.ProPageTrial);
        // Play offers a week free on the yearly plan; the lifecycle notes that a promotion is available.
        PurchaseManager.getInstance().getBillingClientLifecycle().onProductDetailsResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                new ArrayList<>(Arrays.asList(plan("brinoto_premium_monthly", "P1M,$5.00,5000000"),
                        plan("brinoto_premium_yearly", "P1W,Free,0", "P1Y,$30.00,30000000"))));
        shadowOf(Looper.getMainLooper()).idle();

        // Started and shown, not resumed: on resume Branch opens its session, whose store-referrer SDKs the host lacks.
        BrinotoFragmentActivity activity = Robolectric.buildActivity(BrinotoFragmentActivity.class, intent).create().start().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProTrailPageFragment);
        // 12 x 5.00 = 60.00 a year against 30.00: half off.
        assertEquals("50% off", ((TextView) activity.findViewById(R.id.tvDiscount)).getText().toString());
        assertEquals("$30.00", ((TextView) activity.findViewById(R.id.newPrice)).getText().toString());
        assertEquals("Continue with 7 days free", ((TextView) activity.findViewById(R.id.btnContinue)).getText().toString());

        // All plans: the pro page, whose background clip the host plays as a device would.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        StartApp.tap(activity.findViewById(R.id.viewAllPlans));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProPageFragment);
    }
}
