/*
 * Gives the app one shared entry to billing: most methods forward to the BillingClientLifecycle
 * singleton, which is fetched afresh on each call. The suspend calls launchBillingFlow and
 * queryPurchases are run to completion with runBlocking. The rest reads data kept on the device or
 * in Play's product details. Referral days come from a JSON history in preferences, and prices and
 * trial length from the first subscription offer's pricing phases. A list of verification strings
 * is held in memory and rewritten as a JSON array to preferences on each change.
 */
package com.brinoto.payment;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.brinoto.R;
import com.brinoto.application.BaseApplication;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.models.ReferralSubscriptionHistory;
import com.brinoto.purchase.billing.BillingClientLifecycle;
import com.brinoto.util.PreferenceKeys;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The premium state of the user. Premium comes from purchases that BillingClientLifecycle found
 * verified (by the backend, or by the encrypted record of an earlier verification); referral days
 * count apart, from the saved referral history. The plans are the products that Play returns for
 * the product ids of R.array.product_ids.
 */
public class PurchaseManager {
    /**
     * volatile, so a thread that sees the field non-null outside the lock also sees the fully
     * built object.
     */
    private static volatile PurchaseManager instance;

    public interface PurchaseListener {
        void onPurchaseFinished(int state);
    }

    public interface VerificationCallBackListener {
        void verificationStarted();

        void verificationEnded(PURCHASE_STATES purchaseStates, String msg);
    }

    public enum PURCHASE_STATES {
        NO_PURCHASE, SUBSCRIBED, SUBSCRIBED_NEW, VERIFICATION_FAILED, SERVER_ERROR, NETWORK_ERROR
    }

    /**
     * Empty until initializeVerificationData loads the stored list. After that, the same list
     * object is changed in place and saved whole.
     */
    private List<String> verifiedPurchaseData = new ArrayList<>();

    private PurchaseManager() {
    }

    public static PurchaseManager getInstance() {
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                // Checked again under the lock, so two threads that both saw null first still
                // create only one instance.
                if (instance == null) {
                    instance = new PurchaseManager();
                }
            }
        }
        return instance;
    }

    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.Companion.getInstance(BaseApplication.getInstance());
    }

    public boolean isPremium() {
        return getBillingClientLifecycle().isProUser();
    }

    /** Premium, or premium days left from referrals. */
    public boolean isProUser() {
        // Short-circuits, so the referral history is parsed only when there is no purchase.
        return isPremium() || hasReferral();
    }

    /** The premium state the lifecycle last reported. */
    public boolean isSavedStatePro() {
        return getBillingClientLifecycle().getProlastStatus();
    }

    public boolean hasReferral() {
        return fetchReferralDaysLeft() > 0;
    }

    /** The days left in the saved referral history. */
    public int fetchReferralDaysLeft() {
        String json = DeviceResourceManager.getStringPreferences(BaseApplication.getInstance(), "PREF_REFER_EARN_HISTORY");
        ReferralSubscriptionHistory history = new Gson().fromJson(json, ReferralSubscriptionHistory.class);
        // No history object, or one without a body, counts as 0 days.
        return history != null && history.body != null ? history.body.daysLeft : 0;
    }

    public LiveData<Boolean> getPurchaseState() {
        return getBillingClientLifecycle().getPurchasestate();
    }

    public LiveData<List<Purchase>> getPurchases() {
        return getBillingClientLifecycle().getPurchases();
    }

    public LiveData<Map<String, ProductDetails>> getSkusWithSkuDetails() {
        return getBillingClientLifecycle().getSkusWithSkuDetails();
    }

    public List<String> getSkuList() {
        // Arrays.asList gives a fixed-size list over the resource array, so adding or removing
        // throws UnsupportedOperationException.
        return Arrays.asList(BaseApplication.getInstance().getResources().getStringArray(R.array.product_ids));
    }

    public int launchBillingFlow(Activity activity, ProductDetails productDetails, String origin,
                                 VerificationCallBackListener listener) {
        try {
            // runBlocking blocks the calling thread until the suspending launchBillingFlow
            // finishes, then yields its boxed result, hence the Integer cast. An interrupt while
            // waiting becomes an unchecked IllegalStateException, so callers need no throws
            // clause.
            return (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    getBillingClientLifecycle().launchBillingFlow(activity, productDetails, origin, listener, continuation));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void restorePurchase(Activity activity) {
        restorePurchase();
    }

    public void restorePurchase(VerificationCallBackListener listener) {
        getBillingClientLifecycle().restorePurchase(listener);
    }

    public void restorePurchase() {
        try {
            // Waits the same way for queryPurchases. Its result is not used, only its effect on
            // the lifecycle's state.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    getBillingClientLifecycle().queryPurchases(continuation));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeProduct() {
        getBillingClientLifecycle().consumeProduct();
    }

    /** Where the user was when they asked for premium: the source of the next purchase. */
    public void setPurchaseIntent(String screen, String label) {
        // For example, screen "Home" and label "Banner" give "Home - Banner".
        getBillingClientLifecycle().setSoursePurchase(screen + " - " + label);
    }

    private List<ProductDetails.PricingPhase> pricingPhases(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        // Only the first subscription offer is read. A product with no subscription offers, such
        // as a one-time product, gives an empty list and so no phases.
        return offers == null || offers.isEmpty() ? Collections.emptyList()
                : offers.get(0).getPricingPhases().getPricingPhaseList();
    }

    /** The plan's full-price phase: the last one; null for a one-time product. */
    private ProductDetails.PricingPhase fullPricePhase(ProductDetails productDetails) {
        List<ProductDetails.PricingPhase> phases = pricingPhases(productDetails);
        // Phases run in billing order, so a plan [free P1W, 4.99 P1M] gives the P1M phase, and a
        // plan with one phase gives that phase.
        return phases.isEmpty() ? null : phases.get(phases.size() - 1);
    }

    /** The ISO 8601 billing period of the plan's full-price phase, such as P1M; "" for a one-time product. */
    public String getSubscriptionPeriod(ProductDetails productDetails) {
        ProductDetails.PricingPhase phase = fullPricePhase(productDetails);
        return phase == null ? "" : phase.getBillingPeriod();
    }

    /** The formatted full price. */
    public String getPrice(ProductDetails productDetails) {
        ProductDetails.PricingPhase phase = fullPricePhase(productDetails);
        if (phase != null) {
            return phase.getFormattedPrice();
        }
        // With no subscription phase, this falls back to the one-time offer, then to "".
        ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
        return oneTime == null ? "" : oneTime.getFormattedPrice();
    }

    public long getPriceAmountMicros(ProductDetails productDetails) {
        ProductDetails.PricingPhase phase = fullPricePhase(productDetails);
        if (phase != null) {
            // Micros are millionths of the currency unit, so 4.99 is 4990000. The result is 0 when
            // the product has neither kind of price.
            return phase.getPriceAmountMicros();
        }
        ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
        return oneTime == null ? 0L : oneTime.getPriceAmountMicros();
    }

    /** A plan whose offer starts with a free phase. */
    public boolean isPromotionAvailable(ProductDetails productDetails) {
        if (productDetails == null) {
            return false;
        }
        List<ProductDetails.PricingPhase> phases = pricingPhases(productDetails);
        // Needs at least two phases, so a plan whose only phase is free is not a promotion. Phases
        // [0 P1W, 4990000 P1M] give true.
        return phases.size() > 1 && phases.get(0).getPriceAmountMicros() == 0L;
    }

    /** The days of the free phase, from its billing period (P3D, P1W, P1M). */
    public int getTrialPerioInDays(ProductDetails productDetails) {
        if (!isPromotionAvailable(productDetails)) {
            return 0;
        }
        // find takes only the first number-and-unit pair, so P1M2D reads as P1M.
        Matcher match = Pattern.compile("P(\\d+)([DWMY])").matcher(pricingPhases(productDetails).get(0).getBillingPeriod());
        if (!match.find()) {
            return 0;
        }
        int count = Integer.parseInt(match.group(1));
        // Months and years are fixed at 30 and 365 days: P2W gives 14, P1M gives 30 and P1Y gives
        // 365. A D unit falls to the default, so P3D gives 3.
        switch (match.group(2)) {
            case "W":
                return count * 7;
            case "M":
                return count * 30;
            case "Y":
                return count * 365;
            default:
                return count;
        }
    }

    /** Loads the encrypted records of verified purchases. */
    public void initializeVerificationData() {
        String json = DeviceResourceManager.getStringPreferences(
                BaseApplication.getInstance(), PreferenceKeys.PURCHASE_VERIFICATION_DATA);
        // The anonymous TypeToken keeps the List<String> type at run time, so Gson builds a list
        // of strings.
        List<String> data = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // A null parse result becomes an empty list, so add and clear never meet null.
        verifiedPurchaseData = data != null ? data : new ArrayList<>();
    }

    public List<String> getVerifiedPurchaseData() {
        // Returns the live list, so changes made through it are saved only with the next add or
        // clear.
        return verifiedPurchaseData;
    }

    public void addVerificationString(String verification) {
        // Duplicates are kept, and the whole list is written after each add.
        verifiedPurchaseData.add(verification);
        saveVerificationData();
    }

    public void clearVerificationData() {
        verifiedPurchaseData.clear();
        saveVerificationData();
    }

    private void saveVerificationData() {
        DeviceResourceManager.writeToPreferences(BaseApplication.getInstance(),
                PreferenceKeys.PURCHASE_VERIFICATION_DATA, new Gson().toJson(verifiedPurchaseData));
    }
}
