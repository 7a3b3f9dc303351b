package com.brinoto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.brinoto.R;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.start.StartApp;
import com.brinoto.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

/** The pro page as the app opens it (in BrinoToApplication), fed the plans that Play would return. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProPageFragmentTest {

    /** A subscription plan in the JSON form that Play answers with (the library builds it only from that). */
    private static ProductDetails plan(String id, String period, String price, long micros) throws Exception {
        Constructor<ProductDetails> json = ProductDetails.class.getDeclaredConstructor(String.class);
        json.setAccessible(true);
        return json.newInstance("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"" + id + "\",\"name\":\""
                + id + "\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"" + id + "\",\"offerIdToken\":\"offer-" + id
                + "\",\"pricingPhases\":[{\"billingPeriod\":\"" + period + "\",\"formattedPrice\":\"" + price
                + "\",\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\",\"recurrenceMode\":1}]}]}");
    }

    /** A row of the plan list, made and bound by the page's adapter as the list does. */
    private static View row(RecyclerView plans, int position) {
        RecyclerView.ViewHolder holder = plans.getAdapter().createViewHolder(plans, 0);
        plans.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The pro page as the app opens it (launchProPage), started and shown but not resumed. */
    private static BrinotoFragmentActivity openProPage() {
        StartApp.addDeviceDecoder();
        // The host plays the page's background clip as a device would: two seconds, no error.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrinotoFragmentActivity.class)
                .putExtra("bundle_key_deeplink", R.id.ProPage);
        // Started and shown, not resumed: on resume Branch opens its session, whose store-referrer SDKs the host lacks.
        BrinotoFragmentActivity activity = Robolectric.buildActivity(BrinotoFragmentActivity.class, intent).create().start().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theProPageListsThePlansItGetsAndShowsTheYearlySaving() throws Exception {
        BrinotoFragmentActivity activity = openProPage();

        PurchaseManager.getInstance().getBillingClientLifecycle().onProductDetailsResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                new ArrayList<>(Arrays.asList(plan("brinoto_premium_yearly", "P1Y", "$29.99", 29_990_000L),
                        plan("brinoto_premium_monthly", "P1M", "$4.99", 4_990_000L))));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView plans = activity.findViewById(R.id.product_plan_recycler);
        assertEquals(View.VISIBLE, plans.getVisibility());
        assertEquals(2, plans.getAdapter().getItemCount());

        View monthly = row(plans, 0);
        assertEquals("$4.99  /  Month", ((TextView) monthly.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, monthly.findViewById(R.id.tvDiscount).getVisibility());

        // 12 x 4.99 = 59.88 a year against 29.99: 49.9% saved, shown truncated.
        View yearly = row(plans, 1);
        assertEquals("$29.99  /  Year", ((TextView) yearly.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Save 49% Per Year", ((TextView) yearly.findViewById(R.id.tvDiscount)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnContinue).getVisibility());
        assertFalse(PurchaseManager.getInstance().isPremium());
    }

    /** Restore: no Play Store answers here, so nothing is restored; the user stays unpaid on the page. */
    @Test
    public void restoreFindsNoPurchaseAndTheUserStaysUnpaid() {
        BrinotoFragmentActivity activity = openProPage();
        StartApp.tap(activity.findViewById(R.id.restorePurchase));

        assertFalse(PurchaseManager.getInstance().isPremium());
        assertFalse(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Terms of use: the link opens the web page screen on the terms' address, which its web view loads. */
    @Test
    public void theTermsLinkOpensTheTermsInTheWebPage() {
        BrinotoFragmentActivity activity = openProPage();
        StartApp.tap(activity.findViewById(R.id.terms));

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.id.WebPage, web.getIntExtra("bundle_key_deeplink", 0));
        assertEquals(Utils.getTnC(), web.getStringExtra("bundle_key_deeplink_extraparam1"));
        BrinotoFragmentActivity page = Robolectric.buildActivity(BrinotoFragmentActivity.class, web).create().start().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://app.example/terms.html", shadowOf(webView).getLastLoadedUrl());
    }
}
