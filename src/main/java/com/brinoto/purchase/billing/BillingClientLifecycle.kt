/*
 * Wraps a Play Billing client as a process-wide singleton driven by lifecycle events: ON_CREATE
 * builds and connects a client, and a successful setup triggers product-detail queries for
 * subscription and in-app types plus a purchase query. Every purchase list, whether from a query
 * or from the purchase-update callback, passes through processPurchases into verifyPurchaseTocken.
 * That method accepts each purchase either from encrypted offline records or after a POST to a
 * verification endpoint, then copies the accepted purchases into localPurchases and publishes them
 * through LiveData. isProUser is derived from localPurchases being non-empty, and
 * updatePurchaseState pushes that value to purchasestate. verificationCallback and soursePurchase
 * are shared fields overwritten by each launch or restore call, so verification results always go
 * to the most recent caller.
 */
package com.brinoto.purchase.billing

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.android.volley.Request
import com.android.volley.Response.ErrorListener
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.brinoto.AESCryptor
import com.brinoto.constants.UrlConstants
import com.brinoto.feed.FeedManager
import com.brinoto.feed.FeedParams
import com.brinoto.managers.DeviceResourceManager
import com.brinoto.models.TockenVerificationModel
import com.brinoto.models.TockenVerificationModel.VerificationModel
import com.brinoto.payment.PurchaseManager
import com.brinoto.payment.PurchaseManager.PURCHASE_STATES
import com.brinoto.payment.PurchaseManager.VerificationCallBackListener
import com.brinoto.purchase.SingleLiveEvent
import com.brinoto.util.SaltUtils
import com.brinoto.util.Utils

import kotlinx.coroutines.runBlocking

import org.json.JSONException
import org.json.JSONObject

import java.util.Calendar

/**
 * The constructor is private, so instances come only from getInstance. The class holds the
 * Application rather than an Activity, so it can outlive screens. It implements the billing
 * listener interfaces itself and passes this wherever a listener is required.
 */
class BillingClientLifecycle private constructor(private val app: Application) :
    LifecycleObserver,
    ProductDetailsResponseListener, BillingClientStateListener,
    PurchasesUpdatedListener {


    /**
     * A one-shot event carrying the purchase list, posted on each accepted purchase; purchases
     * receives the same list for observers that need the latest value.
     */
    val purchaseUpdateEvent = SingleLiveEvent<List<Purchase?>?>()
    val purchases = MutableLiveData<List<Purchase?>?>()
    /**
     * Posted by updatePurchaseState with whether any verified purchase is currently held.
     */
    val purchasestate = MutableLiveData<Boolean?>()

    /**
     * The verified purchases. isProUser reads its size, and consumeProduct works on its first
     * entry.
     */
    private var localPurchases: ArrayList<Purchase?> = ArrayList<Purchase?>()

    //SKU Status
    val skusWithSkuDetails = MutableLiveData<MutableMap<String, ProductDetails?>?>()
    /**
     * Keyed by productId, so a later response containing the same id replaces the earlier entry,
     * for example an id returned by both the SUBS and the INAPP query.
     */
    val skuDetailValuesMap = HashMap<String, ProductDetails?>()

    val skusListWithSkuDetails = MutableLiveData<List<ProductDetails?>?>()
    /**
     * Appended to on every OK product-details response and posted as a whole to
     * skusListWithSkuDetails.
     */
    val skuDetailValues = ArrayList<ProductDetails?>()
    /**
     * Assigned only in create(). Members that check ::billingClient.isInitialized can run before
     * ON_CREATE; acknowledgePurchase, consumeProduct and both launch methods need create() to have
     * run first.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Receives verificationStarted and verificationEnded; it is replaced by launchBillingFlow,
     * launchBillingFlowForced and restorePurchase.
     */
    var verificationCallback: VerificationCallBackListener? = null
    var soursePurchase: String? = null
    /**
     * Set to true by isverifiedResponseModel when a server record is otherwise valid but its
     * payment is still pending.
     */
    var subscriptionPaymentPending: Boolean = false
    /**
     * The last pro state posted to purchasestate.
     */
    var prolastStatus: Boolean = false


    //////////////////////////////////Check whether the purchase is present and verified in offline storage /////////////////////////////////////////////////////////////
    private fun isPreVerified(purchase: Purchase?): Boolean {
        // developer testing: bypass verification
        if (DeviceResourceManager.getBooleanPreference(
                app,
                "PREF_CHECK_PURCHASE",
                false
            )
        ) {
            return true
        }

        // Walks the stored encrypted verification records, decrypting each one and parsing it into
        // a VerificationModel. A purchase counts as verified when a record's order id matches it
        // and the record is either a one-time product or not yet expired. For example, a
        // subscription record whose expiryTimeMillis lies 1000 ms ahead of now passes, while one
        // 1000 ms in the past fails.
        if (PurchaseManager.getInstance().getVerifiedPurchaseData() != null) {

            val tockenData: MutableList<String?> =
                PurchaseManager.getInstance().getVerifiedPurchaseData()

            for (data in tockenData) {
                if (data != null) {
                    // A record that fails to decrypt yields null and is skipped, so the remaining
                    // records are still checked.
                    val decyptData: String? = AESCryptor.testDecrypt(data)
                    if (decyptData != null) {
                        val offLineModel: VerificationModel? = Gson().fromJson<VerificationModel?>(
                            decyptData,
                            VerificationModel::class.java
                        )

                        // purchase!! throws on null; verifyPurchaseTocken skips null entries
                        // before it calls this method.
                        if (offLineModel != null &&
                            offLineModel.getOrderId() == purchase!!.orderId
                        ) {
                            if (offLineModel.kind.equals(
                                    "androidpublisher#productPurchase",
                                    ignoreCase = true
                                )
                                ||
                                (offLineModel.expiryTimeMillis >= Calendar.getInstance()
                                    .getTimeInMillis())
                            ) {
                                return true
                            }
                        }
                    }
                }
            }
        }

        // With no matching record, or no stored data at all, the caller falls through to server
        // verification.
        return false
    }


    //////////////////////////////////Request body for verifying the purchase token with the server/////////////////////////////////////////////////////////////
    private fun getVerifyJson(purchase: Purchase?): String {
        // Builds the POST body for server verification. Only skus[0] is sent, so a purchase
        // covering several products is identified by its first product alone.
        val `object` = JSONObject()
        try {
            `object`.put("receiptId", purchase!!.purchaseToken)
            `object`.put("platformType", "GOOGLE")
            `object`.put("subscriptionId", purchase.orderId)
            `object`.put("skuId", purchase.skus[0])
            // The type follows the auto-renew flag alone: an auto-renewing purchase is sent as
            // SUBS, and anything else is sent as INAPP, including a subscription whose renewal is
            // off.
            `object`.put(
                "purchaseType",
                if (purchase.isAutoRenewing()) "SUBS" else "INAPP"
            )
        } catch (e: JSONException) {
        }

        // If a put throws JSONException, the fields added before it stay in place and that partial
        // object is returned.
        return `object`.toString()
    }

    /**
     * Returns true only for a non-null model that is a product purchase or unexpired, and whose
     * paymentState is not 0. A null model or an expired subscription returns false without
     * touching subscriptionPaymentPending.
     */
    private fun isverifiedResponseModel(model: VerificationModel?): Boolean {
        if (model != null) {
            if (model.kind.equals("androidpublisher#productPurchase", ignoreCase = true)
                ||
                (model.expiryTimeMillis) >= (Calendar.getInstance().timeInMillis)
            ) {
                // payment state 0 means the payment is still pending
                if (model.paymentState != 0) {
                    return true
                }

                subscriptionPaymentPending = true
            }
        }

        return false
    }

    /**
     * Only logs counts. A null entry is counted as unacknowledged, and a null list logs nothing.
     */
    private fun logAcknowledgementStatus(localPurchases: MutableList<Purchase?>?) {

        var ack_yes = 0
        var ack_no = 0

        if (localPurchases != null) {
            for (purchase in localPurchases) {
                if (purchase != null && purchase.isAcknowledged()) {
                    ack_yes++
                } else {
                    ack_no++
                }
            }

            Log.d(
                LOG_TAG,
                "logAcknowledgementStatus: acknowledged=" + ack_yes +
                        " unacknowledged=" + ack_no
            )
        }
    }

    /**
     * The single entry point for every purchase list coming from queryPurchases or
     * onPurchasesUpdated.
     */
    private fun processPurchases(purchasesList: List<Purchase?>?) {
        Log.d(LOG_TAG, "processPurchases: " + purchasesList?.size + " purchase(s)")
        if (isUnchangedPurchaseList(purchasesList)) {
            Log.d(LOG_TAG, "processPurchases: Purchase list has not changed")
            return
        }
        this.verifyPurchaseTocken(purchasesList)
    }

    private fun verifyPurchaseTocken(purchasesList: List<Purchase?>?) {
        // A null or empty list reports NO_PURCHASE. Local and stored verification data is wiped
        // only while online, so starting up offline keeps the records that isPreVerified relies
        // on.
        if (purchasesList == null || purchasesList.size == 0) {
            verificationCallback?.verificationEnded(PurchaseManager.PURCHASE_STATES.NO_PURCHASE, "")

            //Remove all offline data
            if (Utils.hasInternetAccess()) {
                localPurchases.clear()
                PurchaseManager.getInstance().clearVerificationData()
            }
            return
        }

        // Collects the purchases accepted during this call. It is shared by the loop and by the
        // asynchronous response lambdas, so each acceptance replaces localPurchases with
        // everything accepted so far. Entries can be added after the loop returns, in the order
        // the server responses arrive.
        val mPurchases: MutableList<Purchase?> = ArrayList<Purchase?>()
        for (purchase in purchasesList) {
            if (purchase == null) continue
            // Fires once per non-null purchase, so a callback can see several started/ended pairs
            // for a single list.
            verificationCallback?.verificationStarted()
            if (!isPreVerified(purchase)) {
                // Network path: the first lambda handles a parsed response and the ErrorListener
                // reports NETWORK_ERROR.
                val params: FeedParams<TockenVerificationModel> = FeedParams<TockenVerificationModel>(
                    UrlConstants.TOCKEN_VERIFICATION_URL,
                    TockenVerificationModel::class.java,
                    { resp ->
                        if (resp != null) {
                            if (resp is TockenVerificationModel) {
                                // Only a status code of 2000 continues to model checks; any other
                                // code reports SERVER_ERROR with the server's description.
                                if (resp.getStatusCode() == 2000) {
                                    val verificationModel = resp.verificationModel
                                    if (verificationModel != null) {
                                        if (isverifiedResponseModel(verificationModel)) {
                                            (resp).orderId =
                                                purchase.orderId

                                            // The accepted model is encrypted and stored so that
                                            // later calls to isPreVerified can match this order id
                                            // without a network round trip.
                                            PurchaseManager.getInstance().addVerificationString(
                                                AESCryptor.encrypt(Gson().toJson(verificationModel))
                                            )
                                            mPurchases.add(purchase)

                                            purchaseUpdateEvent.postValue(localPurchases)
                                            purchases.postValue(localPurchases)
                                            logAcknowledgementStatus(localPurchases)

                                            localPurchases.clear()
                                            localPurchases.addAll(mPurchases)
                                            // Runs after localPurchases is replaced, so
                                            // purchasestate reflects the new non-empty list.
                                            updatePurchaseState()

                                            verificationCallback?.verificationEnded(
                                                PURCHASE_STATES.SUBSCRIBED_NEW,
                                                resp.getDescription()
                                            )
                                        } else {
                                            // Reached for an expired subscription or a pending
                                            // payment; in the pending case
                                            // subscriptionPaymentPending is now true.
                                            verificationCallback?.verificationEnded(
                                                PURCHASE_STATES.VERIFICATION_FAILED,
                                                resp.getDescription()
                                            )
                                        }
                                    }
                                } else {
                                    verificationCallback?.verificationEnded(
                                        PURCHASE_STATES.SERVER_ERROR,
                                        resp.getDescription()
                                    )
                                }
                            } else {
                                //Tocken verification not working
                                verificationCallback?.verificationEnded(
                                    PURCHASE_STATES.SERVER_ERROR,
                                    ""
                                )
                            }
                        }
                    },
                    ErrorListener { error: VolleyError? ->
                        verificationCallback?.verificationEnded(
                            PURCHASE_STATES.NETWORK_ERROR,
                            ""
                        )
                    })

                // Caching is disabled so each verification reaches the server. The request hash is
                // derived from the purchase token and the first sku.
                params.setShouldCache(false)
                params.setMethod(Request.Method.POST)
                params.setApiHash(
                    SaltUtils.getValidateRecieptHash(
                        purchase.purchaseToken, purchase.skus[0]
                    )
                )

                // Queued only; the response lambdas above run later, after this loop has moved on.
                FeedManager.getInstance().queueJobMultipart(params, getVerifyJson(purchase))
            } else {
                // The offline path reports SUBSCRIBED, while the server path reports
                // SUBSCRIBED_NEW, which lets the callback tell the two apart.
                mPurchases.add(purchase)

                purchaseUpdateEvent.postValue(localPurchases)
                purchases.postValue(localPurchases)
                logAcknowledgementStatus(localPurchases)

                localPurchases.clear()
                localPurchases.addAll(mPurchases)
                updatePurchaseState()
                verificationCallback?.verificationEnded(PURCHASE_STATES.SUBSCRIBED, "")
            }
        }
    }


    /**
     * The acknowledgement result is only logged; no state in this class changes on success or
     * failure.
     */
    fun acknowledgePurchase(purchaseToken: String) {
        Log.d(LOG_TAG, "acknowledgePurchase")

        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        billingClient.acknowledgePurchase(
            params,
            AcknowledgePurchaseResponseListener { billingResult: BillingResult ->
                val response = billingResult.responseCode
                val debugMessage = billingResult.debugMessage
                Log.d(
                    LOG_TAG,
                    "acknowledgePurchase: $response $debugMessage"
                )
            })
    }

    /**
     * Consumes the first held purchase. Removal happens in the response callback, so isProUser
     * stays true until that response arrives.
     */
    fun consumeProduct() {
        if (localPurchases.size > 0) {
            val params = ConsumeParams.newBuilder()
                .setPurchaseToken(localPurchases[0]!!.purchaseToken)
                .build()
            billingClient.consumeAsync(
                params,
                object : ConsumeResponseListener {
                    override fun onConsumeResponse(
                        billingResult: BillingResult,
                        purchaseToken: String
                    ) {
                        // Re-checks the size because the list may have been cleared or replaced
                        // while the consume request was in flight.
                        if (localPurchases.size > 0) {
                            localPurchases.removeAt(0)
                            updatePurchaseState()
                        }
                    }
                })
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        Log.d(LOG_TAG, "ON_CREATE")
        // Create a new BillingClient in onCreate().
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        val prevProduct = app!!.applicationContext
        billingClient = BillingClient.newBuilder(prevProduct)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // Passing this routes the connection result to onBillingSetupFinished and
        // onBillingServiceDisconnected.
        if (!billingClient.isReady) {
            Log.d(LOG_TAG, "BillingClient: Start connection...")
            billingClient.startConnection(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        Log.d(LOG_TAG, "ON_DESTROY")
        // The connection is ended only when the client is ready; the next ON_CREATE builds a fresh
        // client either way.
        if (billingClient.isReady) {
            Log.d(
                LOG_TAG,
                "BillingClient can only be used once -- closing connection"
            )
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection()
        }
    }

    /**
     * The isInitialized check lets this be read before ON_CREATE without throwing.
     */
    val isBillingClientReady: Boolean
        get() = ::billingClient.isInitialized && billingClient.isReady

    val isProUser: Boolean
        get() = localPurchases.size > 0

    /**
     * Suspends because queryPurchases awaits both purchase queries. Existing purchases stop the
     * flow and return ITEM_ALREADY_OWNED; those purchases are then also run through verification
     * with the new callback. If the client is not ready, queryPurchases returns false, so the flow
     * is launched anyway.
     */
    suspend fun launchBillingFlow(
        activity: Activity,
        productDetails: ProductDetails,
        soursePurchase: String?,
        verificationCallback: VerificationCallBackListener?
    ): Int {
        this.soursePurchase = soursePurchase
        this.verificationCallback = verificationCallback

        billingClient.isReady
        if (!queryPurchases()) {
            // A subscription uses the first offer's token, so a product with offers A and B buys
            // A. In-app products get an empty token.
            val extraInfo = if (productDetails.productType
                    .equals("subs", ignoreCase = true)
            ) {
                productDetails
                    .subscriptionOfferDetails?.get(0)?.offerToken ?: ""
            } else {
                ""
            }


            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(extraInfo)
                    .build()
            )
            val purchaseParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            val response = billingClient.launchBillingFlow(
                activity, purchaseParams
            )
            // This is only the result of opening the purchase screen; the purchase itself arrives
            // later in onPurchasesUpdated.
            return response.responseCode
        }
        return BillingResponseCode.ITEM_ALREADY_OWNED
    }

    /**
     * Launches without the ownership check. The offer token is taken from the first subscription
     * offer for any product type, and falls back to empty when there are no offers.
     */
    fun launchBillingFlowForced(
        activity: Activity,
        productDetails: ProductDetails,
        origin: String,
        verificationCallback: VerificationCallBackListener
    ): Int {
        this.soursePurchase = origin
        this.verificationCallback = verificationCallback


        val extraInfo = productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: ""


        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(extraInfo)
                .build()
        )
        val purchaseParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        val response = billingClient.launchBillingFlow(
            activity, purchaseParams
        )
        return response.responseCode
    }


    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        // Only an OK result starts the queries; any other code is neither logged nor retried here.
        if (responseCode == BillingResponseCode.OK) {
            queryAllSkuDetails()
            // runBlocking holds this callback's thread until both purchase queries and
            // processPurchases have finished.
            runBlocking {
                queryPurchases()
            }
        }
    }

    /**
     * Only logs; reconnecting happens only through a later create().
     */
    override fun onBillingServiceDisconnected() {
        Log.d(
            LOG_TAG,
            "onBillingServiceDisconnected"
        )
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<ProductDetails?>
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        // Non-OK codes are only logged, at two levels; only OK changes any state.
        when (responseCode) {
            BillingResponseCode.USER_CANCELED, BillingResponseCode.FEATURE_NOT_SUPPORTED, BillingResponseCode.ITEM_ALREADY_OWNED, BillingResponseCode.ITEM_NOT_OWNED -> Log.wtf(
                LOG_TAG,
                "onSkuDetailsResponse: $responseCode $debugMessage"
            )

            BillingResponseCode.ITEM_UNAVAILABLE, BillingResponseCode.SERVICE_DISCONNECTED, BillingResponseCode.BILLING_UNAVAILABLE, BillingResponseCode.DEVELOPER_ERROR, BillingResponseCode.ERROR, BillingResponseCode.SERVICE_UNAVAILABLE -> Log.e(
                LOG_TAG,
                "onSkuDetailsResponse: $responseCode $debugMessage"
            )

            BillingResponseCode.OK -> {
                Log.i(
                    LOG_TAG,
                    "onSkuDetailsResponse: $responseCode $debugMessage"
                )
                // Each of the SUBS and INAPP queries answers separately, so this runs once per
                // response and the list keeps growing.
                skuDetailValues.addAll(skuDetailsList)
                for (skuDetails in skuDetailsList) {
                    skuDetailValuesMap.put(skuDetails!!.productId, skuDetails)
                }

                Log.i(
                    LOG_TAG,
                    "onSkuDetailsResponse: count " + skuDetailValuesMap.size
                )


                skusListWithSkuDetails.postValue(skuDetailValues)
                // check for available offers
                var offerAvailable = false
                for (productDetails in skuDetailValues) {
                    skuDetailsList.add(productDetails)
                    // Because skuDetailValues holds every response so far, the second response
                    // re-checks products from the first response too. The preference is rewritten
                    // each time, so the last response decides the stored flag.
                    if (PurchaseManager.getInstance().isPromotionAvailable(productDetails)) offerAvailable =
                        true
                }

                DeviceResourceManager.writeToPreferences(
                    app,
                    "PREFF_IS_PROMOTION_AVAILABLE",
                    offerAvailable
                )


                skusWithSkuDetails.postValue(skuDetailValuesMap)
            }
        }
    }

    /**
     * Purchase-screen results land here. OK hands the list on, and a null list is treated as
     * having no purchases, which reaches the clearing path.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: MutableList<Purchase?>?
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(
            LOG_TAG,
            "onPurchasesUpdated: $responseCode $debugMessage"
        )
        when (responseCode) {
            BillingResponseCode.OK -> if (list == null) {
                Log.d(
                    LOG_TAG,
                    "onPurchasesUpdated: null purchase list"
                )
                processPurchases(null)
                return
            } else {
                processPurchases(list)
            }

            BillingResponseCode.USER_CANCELED -> Log.i(
                LOG_TAG,
                "onPurchasesUpdated: User canceled the purchase"
            )

            BillingResponseCode.ITEM_ALREADY_OWNED -> Log.i(
                LOG_TAG,
                "onPurchasesUpdated: The user already owns this item"
            )

            BillingResponseCode.DEVELOPER_ERROR -> Log.e(
                LOG_TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
            )

            else -> {}
        }
    }

    /**
     * Sends the same product ids twice, once as SUBS and once as INAPP. Both results come back as
     * separate onProductDetailsResponse calls.
     */
    fun queryAllSkuDetails() {
        if (::billingClient.isInitialized) {
            querySkuDetails()
            querySkuInApDetails()
        }
    }

    fun querySkuDetails() {
        val productList: MutableList<QueryProductDetailsParams.Product> =
            ArrayList<QueryProductDetailsParams.Product>()

        for (sku in PurchaseManager.getInstance().getSkuList()) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        billingClient.queryProductDetailsAsync(params, this)
    }

    fun querySkuInApDetails() {
        val productList: MutableList<QueryProductDetailsParams.Product> =
            ArrayList<QueryProductDetailsParams.Product>()

        for (sku in PurchaseManager.getInstance().getSkuList()) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        billingClient.queryProductDetailsAsync(params, this)
    }


    /**
     * Returns whether any purchase exists. Non-empty subscriptions win and in-app results are then
     * ignored. For example, 1 subscription and 2 in-app purchases processes only the subscription
     * and returns true; 0 and 2 processes both in-app purchases and returns true; 0 and 0
     * processes an empty list, reporting NO_PURCHASE, and returns false.
     */
    suspend fun queryPurchases(): Boolean {
        // When the client is not created or not ready, this returns false without processing
        // anything, so the callback receives no result.
        if (!::billingClient.isInitialized) {
            return false
        }

        if (!billingClient.isReady) {
            return false
        }

        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val subscriptions: PurchasesResult? = billingClient.queryPurchasesAsync(params)

        val paramsInApp = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val inAppPurchases: PurchasesResult? = billingClient.queryPurchasesAsync(paramsInApp)

        // Subscriptions take precedence over in-app purchases
        if (subscriptions != null && subscriptions.purchasesList.size > 0) {
            processPurchases(subscriptions.purchasesList)
            return true
        }

        if (inAppPurchases != null) {
            processPurchases(inAppPurchases.purchasesList)
            return inAppPurchases.purchasesList.size > 0
        }

        // Reached only when the in-app result is null; the list is treated as having no purchases.
        processPurchases(null)
        return false
    }

    /**
     * Blocks the calling thread until the purchase query and its processing have finished.
     */
    fun restorePurchase(callback: VerificationCallBackListener) {
        verificationCallback = callback
        runBlocking {
            queryPurchases()
        }
    }

    /**
     * Posts on every call, even when the state is unchanged, so each call re-notifies observers.
     */
    fun updatePurchaseState() {
        if (prolastStatus != isProUser) {
            prolastStatus = isProUser
        }
        purchasestate.postValue(prolastStatus)
    }

    /**
     * Re-posts the current pro state each time the observed owner resumes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        updatePurchaseState()
    }


    private fun isUnchangedPurchaseList(purchasesList: List<Purchase?>?): Boolean {
        return false
    }

    companion object {
        private const val LOG_TAG = "BillingLifecycle"

        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        /**
         * Double-checked locking on the volatile INSTANCE. The Application from the first call is
         * kept, and later app arguments are ignored.
         */
        fun getInstance(app: Application): BillingClientLifecycle {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingClientLifecycle(app).also { INSTANCE = it }
            }
        }
    }
}
