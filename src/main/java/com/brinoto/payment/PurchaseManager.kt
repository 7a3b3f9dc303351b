package com.brinoto.payment

import android.app.Activity
import androidx.lifecycle.LiveData
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.brinoto.R
import com.brinoto.application.BaseApplication
import com.brinoto.managers.DeviceResourceManager
import com.brinoto.models.ReferralSubscriptionHistory
import com.brinoto.purchase.billing.BillingClientLifecycle
import com.brinoto.util.PreferenceKeys
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.runBlocking

/**
 * The premium state of the user. Premium comes from purchases that BillingClientLifecycle found
 * verified (by the backend, or by the encrypted record of an earlier verification); referral days
 * count apart, from the saved referral history. The plans are the products that Play returns for
 * the product ids of R.array.product_ids.
 */
class PurchaseManager private constructor() {

    interface PurchaseListener {
        fun onPurchaseFinished(state: Int)
    }

    interface VerificationCallBackListener {
        fun verificationStarted()

        fun verificationEnded(purchaseStates: PURCHASE_STATES?, msg: String?)
    }

    enum class PURCHASE_STATES {
        NO_PURCHASE, SUBSCRIBED, SUBSCRIBED_NEW, VERIFICATION_FAILED, SERVER_ERROR, NETWORK_ERROR
    }

    private var verifiedPurchaseData: MutableList<String?> = ArrayList()

    fun getBillingClientLifecycle(): BillingClientLifecycle =
        BillingClientLifecycle.getInstance(BaseApplication.getInstance())

    fun isPremium(): Boolean = getBillingClientLifecycle().isProUser

    /** Premium, or premium days left from referrals. */
    fun isProUser(): Boolean = isPremium() || hasReferral()

    /** The premium state the lifecycle last reported. */
    fun isSavedStatePro(): Boolean = getBillingClientLifecycle().prolastStatus

    fun hasReferral(): Boolean = fetchReferralDaysLeft() > 0

    /** The days left in the saved referral history. */
    fun fetchReferralDaysLeft(): Int {
        val json = DeviceResourceManager.getStringPreferences(BaseApplication.getInstance(), "PREF_REFER_EARN_HISTORY")
        val history = Gson().fromJson(json, ReferralSubscriptionHistory::class.java)
        return history?.body?.daysLeft ?: 0
    }

    fun getPurchaseState(): LiveData<Boolean?> = getBillingClientLifecycle().purchasestate

    fun getPurchases(): LiveData<List<Purchase?>?> = getBillingClientLifecycle().purchases

    fun getSkusWithSkuDetails(): LiveData<MutableMap<String, ProductDetails?>?> =
        getBillingClientLifecycle().skusWithSkuDetails

    fun getSkuList(): List<String> =
        BaseApplication.getInstance().resources.getStringArray(R.array.product_ids).toList()

    fun launchBillingFlow(
        activity: Activity,
        productDetails: ProductDetails,
        origin: String?,
        listener: VerificationCallBackListener?
    ): Int = runBlocking {
        getBillingClientLifecycle().launchBillingFlow(activity, productDetails, origin, listener)
    }

    fun restorePurchase(activity: Activity) {
        restorePurchase()
    }

    fun restorePurchase(listener: VerificationCallBackListener) {
        getBillingClientLifecycle().restorePurchase(listener)
    }

    fun restorePurchase() {
        runBlocking { getBillingClientLifecycle().queryPurchases() }
    }

    fun consumeProduct() {
        getBillingClientLifecycle().consumeProduct()
    }

    /** Where the user was when they asked for premium: the source of the next purchase. */
    fun setPurchaseIntent(screen: String?, label: String?) {
        getBillingClientLifecycle().soursePurchase = "$screen - $label"
    }

    private fun pricingPhases(productDetails: ProductDetails): List<ProductDetails.PricingPhase> =
        productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList ?: emptyList()

    /** The ISO 8601 billing period of the plan's full-price phase, such as P1M; "" for a one-time product. */
    fun getSubscriptionPeriod(productDetails: ProductDetails): String =
        pricingPhases(productDetails).lastOrNull()?.billingPeriod ?: ""

    /** The formatted full price. */
    fun getPrice(productDetails: ProductDetails): String =
        pricingPhases(productDetails).lastOrNull()?.formattedPrice
            ?: productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""

    fun getPriceAmountMicros(productDetails: ProductDetails): Long =
        pricingPhases(productDetails).lastOrNull()?.priceAmountMicros
            ?: productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L

    /** A plan whose offer starts with a free phase. */
    fun isPromotionAvailable(productDetails: ProductDetails?): Boolean {
        val phases = productDetails?.let { pricingPhases(it) } ?: return false
        return phases.size > 1 && phases.first().priceAmountMicros == 0L
    }

    /** The days of the free phase, from its billing period (P3D, P1W, P1M). */
    fun getTrialPerioInDays(productDetails: ProductDetails): Int {
        if (!isPromotionAvailable(productDetails)) {
            return 0
        }
        val match = Regex("P(\\d+)([DWMY])").find(pricingPhases(productDetails).first().billingPeriod) ?: return 0
        val count = match.groupValues[1].toInt()
        return when (match.groupValues[2]) {
            "W" -> count * 7
            "M" -> count * 30
            "Y" -> count * 365
            else -> count
        }
    }

    /** Loads the encrypted records of verified purchases. */
    fun initializeVerificationData() {
        val json = DeviceResourceManager.getStringPreferences(
            BaseApplication.getInstance(), PreferenceKeys.PURCHASE_VERIFICATION_DATA
        )
        verifiedPurchaseData = Gson().fromJson<MutableList<String?>>(
            json, object : TypeToken<MutableList<String?>>() {}.type
        ) ?: ArrayList()
    }

    fun getVerifiedPurchaseData(): MutableList<String?> = verifiedPurchaseData

    fun addVerificationString(verification: String?) {
        verifiedPurchaseData.add(verification)
        saveVerificationData()
    }

    fun clearVerificationData() {
        verifiedPurchaseData.clear()
        saveVerificationData()
    }

    private fun saveVerificationData() {
        DeviceResourceManager.writeToPreferences(
            BaseApplication.getInstance(), PreferenceKeys.PURCHASE_VERIFICATION_DATA,
            Gson().toJson(verifiedPurchaseData)
        )
    }

    companion object {
        @Volatile
        private var instance: PurchaseManager? = null

        @JvmStatic
        fun getInstance(): PurchaseManager {
            return instance ?: synchronized(this) {
                instance ?: PurchaseManager().also { instance = it }
            }
        }
    }
}
