/*
 * Shows a subscription offer screen with a looping background video, a price, a savings percentage
 * and buttons to buy, restore purchases, open web pages or view other plans. onCreateView builds
 * the view once and calls populateView, which registers LiveData observers in fetchProducts. Each
 * product-details emission picks promotionalSku and monthlySKU, then updateView fills in the texts
 * and reveals the continue button. Continue runs startPurchase, which launches the billing flow
 * and reacts to the verification outcome. A non-empty purchases list ends in
 * onPurchaseFinished(0), which leaves the screen and recreates the activity, and onDestroyView
 * releases the video and posts a purchase-finished event.
 */
package com.brinoto.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.ProductDetails
import com.brinoto.R
import com.brinoto.databinding.LayoutProTrial1Binding
import com.brinoto.payment.PurchaseManager
import com.brinoto.payment.PurchaseManager.PURCHASE_STATES
import com.brinoto.payment.PurchaseManager.PurchaseListener
import com.brinoto.payment.PurchaseManager.VerificationCallBackListener
import com.brinoto.scalablevideo.ScalableVideoView
import com.brinoto.util.Events
import com.brinoto.util.BrinotoEventBus
import com.brinoto.util.Utils
import java.util.Locale
import web.WebViewFragment

/**
 * Receives clicks from its own views and purchase results as PurchaseListener; the view and
 * binding are reused across view recreations.
 */
class ProTrialPageFragment1 : BaseFragment(), View.OnClickListener,
    PurchaseListener {
    private var scalableVideoView: ScalableVideoView? = null
    private lateinit var binding: LayoutProTrial1Binding
    /**
     * Product bought by the continue button; set by fetchProducts and read by updateView and
     * startPurchase.
     */
    private var promotionalSku: ProductDetails? = null
    /**
     * Product whose price, times 12, is the baseline for the savings percentage.
     */
    private var monthlySKU: ProductDetails? = null

    private val skuDetailsList = ArrayList<ProductDetails?>()

    var originFrom = ""

    private fun fetchProducts() {
        // Continue stays hidden until updateView finds a promotional product.
        binding.tvContinue.visibility = View.GONE
        // Any non-empty purchase list counts as success and is handled like result code 0.
        PurchaseManager.getInstance().purchases.observe(viewLifecycleOwner) { purchases ->
            if (purchases != null && purchases.isNotEmpty()) {
                onPurchaseFinished(0)
            }
        }

        PurchaseManager.getInstance().skusWithSkuDetails.observe(
            viewLifecycleOwner
        ) { mapSku: Map<String?, ProductDetails?> ->
            skuDetailsList.clear()
            val skuList = ArrayList<String>()
            skuList.addAll(PurchaseManager.getInstance().skuList)
            // Walks PurchaseManager's sku order, not map order, and skips ids the map lacks; when
            // several products match a test below, the last one in that order wins.
            for (sku in skuList) {
                if (mapSku.containsKey(sku)) {
                    val sku1 = mapSku[sku]
                    skuDetailsList.add(sku1)

                    if (PurchaseManager.getInstance().isPromotionAvailable(sku1)) {
                        promotionalSku = sku1
                    }

                    val subscriptionPeriod = PurchaseManager.getInstance().getSubscriptionPeriod(sku1)
                    // A product counts as monthly when its period text, lowercased, starts with
                    // "m".
                    if (subscriptionPeriod.lowercase(Locale.getDefault())
                            .startsWith("m")
                    ) {
                        this.monthlySKU = sku1
                    }
                }
            }
            updateView()
        }
    }

    /**
     * Returns 0 unless both products are known. Example: promo 29,990,000 micros and monthly
     * 4,990,000 micros give 59,880,000 for twelve months; 100 × 29,890,000 / 59,880,000 ≈ 49.9,
     * truncated by toInt to 49.
     */
    private fun getDiscountPercentage(): Int {
        val promotionalSKU = promotionalSku
        val monthlySKU = this.monthlySKU
        if (promotionalSKU != null && monthlySKU != null) {
            val promoPrice = PurchaseManager.getInstance()
                .getPriceAmountMicros(promotionalSKU)


            val yearlyPrice = PurchaseManager.getInstance()
                .getPriceAmountMicros(monthlySKU) * 12

            // The Long difference times 100f makes this float division, so the percentage is not
            // lost to integer division before toInt.
            val discountPercentage = (100f * (yearlyPrice - promoPrice) / yearlyPrice).toInt()
            return discountPercentage
        }
        return 0
    }

    private fun populateView() {
        fetchProducts()
        scalableVideoView = binding.bgVideoView

        // Wraps the existing label so the whole text is underlined, length 0 to end.
        val tvViewAllPlans = binding.tvViewAllPlans.text
        val spanString = SpannableString(tvViewAllPlans)
        spanString.setSpan(
            UnderlineSpan(), 0, spanString.length,
            0
        )
        binding.tvViewAllPlans.text = spanString

        binding.icCancel.setOnClickListener(this)
        binding.tvRestore.setOnClickListener(this)
        binding.tvTermsUse.setOnClickListener(this)
        binding.tvPrivacyPolicy.setOnClickListener(this)
        binding.tvViewAllPlans.setOnClickListener(this)
        binding.tvContinue.setOnClickListener(this)
        // Must follow the assignment of scalableVideoView above, since startVideoAnimation
        // dereferences it.
        startVideoAnimation()
    }

    private fun startPurchase() {
        // With no promotional product this does nothing and shows no message.
        if(Utils.hasInternetAccess()) {
            if (promotionalSku != null) {
                val billingLifecycle = PurchaseManager.getInstance().billingClientLifecycle
                // Recreates the billing client when it is not ready before the flow is launched.
                if (billingLifecycle != null && !billingLifecycle.isBillingClientReady) {
                    billingLifecycle.create()
                }

                PurchaseManager.getInstance().launchBillingFlow(
                    activity,
                    promotionalSku!!,
                    "Trial Page",
                    object : VerificationCallBackListener {
                        override fun verificationEnded(
                            purchaseStates: PURCHASE_STATES,
                            message: String
                        ) {
                            // Closes the dialog opened in verificationStarted, whatever the
                            // outcome.
                            activityContext.hideDialog()
                            when (purchaseStates) {
                                PURCHASE_STATES.SUBSCRIBED_NEW,
                                PURCHASE_STATES.SUBSCRIBED -> {
                                    // Both subscribed states close the screen; only a new
                                    // subscription also shows a toast.
                                    if (purchaseStates == PURCHASE_STATES.SUBSCRIBED_NEW) {
                                        Toast.makeText(
                                            activityContext, activityContext.getString(R.string.restore_purchase_msg),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    activityContext.onBackPressed()
                                }

                                // Leaves the screen open so the user can try again.
                                PURCHASE_STATES.NO_PURCHASE -> {

                                }
                                PURCHASE_STATES.SERVER_ERROR,
                                PURCHASE_STATES.NETWORK_ERROR,
                                PURCHASE_STATES.VERIFICATION_FAILED -> {
                                    // Shows the error only while isSafe(); its retry button
                                    // restores purchases, or shows the network alert when offline,
                                    // and its other button leaves the screen.
                                    if (isSafe()) {
                                        val title = activityContext.getString(R.string.oops);
                                        val retry = getString(R.string.retry)
                                        activityContext.alert(title, retry, DialogInterface.OnClickListener { _, _ ->
                                            if (Utils.hasInternetAccess()) {
                                                PurchaseManager.getInstance().restorePurchase()
                                            } else {
                                                activityContext.showNetworkErrorAlert()
                                            }
                                        }, DialogInterface.OnClickListener { _, _ ->
                                            activityContext.onBackPressed()
                                        })
                                    }
                                }
                            }
                        }

                        override fun verificationStarted() {
                            activityContext.showDialog(false)
                        }
                    })
            }
        }
        else{
            activityContext.showNetworkErrorAlert()
        }
    }

    /**
     * Stops and hides any earlier playback, then loads the raw resource. The view becomes visible
     * only inside the prepareAsync callback, and every exception is printed and swallowed, so a
     * failed load leaves it hidden.
     */
    private fun startVideoAnimation() {
        if (scalableVideoView != null) {
            try {
                scalableVideoView!!.stop()
                scalableVideoView!!.visibility = View.GONE
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        try {

            scalableVideoView!!.setRawData(R.raw.pro_trial)
            scalableVideoView!!.prepareAsync {
                try {
                    scalableVideoView!!.setLooping(true)
                    scalableVideoView!!.start()
                    scalableVideoView!!.visibility = View.VISIBLE
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Does nothing while promotionalSku is null, so the progress bar stays visible until a
     * promotional product arrives.
     */
    private fun updateView() {
        promotionalSku?.let {
            binding.tvAmount.text = String.format(
                getString(R.string.pn_5_99_2),
                PurchaseManager.getInstance().getPrice(it)
            )


            binding.tvTrialMesg.text =
                String.format(getString(R.string.save_d), "${getDiscountPercentage()}%")

            // Offers the trial-day count when a promotion applies, otherwise the plain
            // subscription label.
            val btnText = if (PurchaseManager.getInstance().isPromotionAvailable(promotionalSku)
            ) {
                String.format(
                    getString(R.string.trial_for_d_days),
                    PurchaseManager.getInstance().getTrialPerioInDays(it)
                )
            } else {
                getString(R.string.start_subscription)
            }

            binding.tvContinue.text = btnText
            binding.tvContinue.visibility =
                if (promotionalSku == null) View.GONE else View.VISIBLE

            binding.progressBar.visibility = View.GONE
        }
    }

    override fun initUiFirstTime() {

    }

    /**
     * Dispatches on the clicked view's id; ids not listed are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.icCancel -> {
                activityContext.onBackPressed()
            }

            R.id.tvPrivacyPolicy -> {

                // Both legal pages open in WebViewFragment only when online, otherwise the network
                // alert is shown.
                if (Utils.hasInternetAccess()) {
                    val webPage = WebViewFragment()
                    webPage.setPageTitle(getString(R.string.privacy_policy))
                    webPage.setPageUrl("https://app.example/privacy_policy.html")
                    activityContext.changeFragment(webPage)
                } else {
                    activityContext.showNetworkErrorAlert()
                }
            }

            R.id.tvTermsUse -> {
                if (Utils.hasInternetAccess()) {
                    val webPage = WebViewFragment()
                    webPage.setPageTitle(getString(R.string.terms_and_condition))
                    webPage.setPageUrl("https://app.example/terms.html")
                    activityContext.changeFragment(webPage)
                } else {
                    activityContext.showNetworkErrorAlert()
                }
            }

            R.id.tvRestore -> {
                if (Utils.hasInternetAccess()) {
                    // Restore is started only for non-premium users; premium users get a toast and
                    // leave the screen.
                    if (!PurchaseManager.getInstance().isPremium) {
                        PurchaseManager.getInstance().restorePurchase(activityContext)
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.premium_item_already_bought), Toast.LENGTH_SHORT).show()
                        mContext.onBackPressed()

                    }
                } else {
                    mContext.showNetworkErrorAlert()
                }
            }

            // Opens the plans page with an empty tag and the true flag passed to changeFragment.
            R.id.tvViewAllPlans -> mContext.changeFragment(ProNewPageFragment(), "", true)
            R.id.tvContinue -> startPurchase()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The view is built and populated once; on later calls the kept view is detached from its
        // old parent, because a View with a parent cannot be added to another one.
        if (mView == null) {
            binding = LayoutProTrial1Binding.inflate(inflater)
            mView = binding.root
            populateView()
        } else {
            if (mView.parent != null) {
                val parent = mView.parent as ViewGroup
                parent.removeView(mView)
            }
        }

        return mView
    }

    override fun setActionBar() {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Stops and releases the video player, then posts PurchaseFinishedEvent each time the view is
     * destroyed, whatever the purchase outcome.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (scalableVideoView != null) {
            scalableVideoView!!.stop()
            scalableVideoView!!.release()
        }
        BrinotoEventBus.getDefault().post(Events.PurchaseFinishedEvent())
    }

    /**
     * Result 0 leaves the screen and recreates the activity, result 10 shows the purchase_problem
     * alert, and other codes only close the progress dialog.
     */
    override fun onPurchaseFinished(result: Int) {
        activityContext.hideDialog()
        if (result == 0) {
            activityContext.onBackPressed()
            activityContext.recreate()
        } else if (result == 10) {
            // Calls the activity's showOkayAlert, not the method of the same name below.
            activityContext.showOkayAlert(R.string.purchase_problem)
        }
    }

    fun onProcessingCompleted() {
    }

    /**
     * An id of -1 means no alert, and nothing shows once the activity is no longer alive; the
     * dialog cannot be cancelled, so OK, which dismisses it and leaves the screen, is the only way
     * out.
     */
    fun showOkayAlert(msgId: Int) {
        if (msgId != -1) {
            if (activityContext.isAlive) {
                val builder = AlertDialog.Builder(activityContext,
                    R.style.MyAlertDialogStyle)
                builder.setCancelable(false)
                val msg = resources.getString(msgId)
                builder.setMessage(msg)
                val okBtn = resources.getString(R.string.okay)
                builder.setPositiveButton(
                    okBtn
                ) { dialog, which ->
                    dialog.dismiss()
                    activityContext.onBackPressed()
                }

                val dialog = builder.create()
                dialog.show()
            }
        }
    }
}
