/*
 * Shows a subscription trial offer and runs its purchase through the PurchaseManager singleton.
 * When the view is first created, populateView wires the click handlers and fetchProducts observes
 * two LiveData streams tied to the view lifecycle. An existing purchase closes the page, while
 * product details fill skuDetailsList, promotionalSku and monthlySKU before updateView shows the
 * trial text and the continue button. Tapping continue runs startPurchase, whose verification
 * callback drives the loading dialog and then closes the page or offers a restore retry.
 * Destroying the view posts a PurchaseFinishedEvent.
 */
package com.brinoto.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import com.android.billingclient.api.ProductDetails
import com.brinoto.R
import com.brinoto.databinding.FragmentProTrialNewBinding
import com.brinoto.interfaces.Interfaces
import com.brinoto.payment.PurchaseManager
import com.brinoto.payment.PurchaseManager.PURCHASE_STATES
import com.brinoto.payment.PurchaseManager.PurchaseListener
import com.brinoto.util.Events
import com.brinoto.util.BrinotoEventBus
import com.brinoto.util.Utils
import java.util.Locale
import web.WebViewFragment

class ProTrialPageFragment2 : BaseFragment(), View.OnClickListener, Interfaces.ProcessUpdateListener, PurchaseListener {
    private lateinit var binding: FragmentProTrialNewBinding

    /**
     * Set by fetchProducts to the last listed product for which isPromotionAvailable is true;
     * while it is null the continue button stays hidden and startPurchase does nothing.
     */
    private var promotionalSku: ProductDetails? = null
    /**
     * Rebuilt on each product-details update in the order of PurchaseManager's skuList, skipping
     * ids that have no details.
     */
    private val skuDetailsList: MutableList<ProductDetails> = ArrayList()
    /**
     * Holds the last listed product whose period text contains an m; like promotionalSku, it keeps
     * its earlier value when a later update has no match.
     */
    private var monthlySKU: ProductDetails? = null
    private val originFrom = "Trial"

    private fun fetchProducts() {
        // Stays hidden until updateView finds a promotional product.
        binding.tvContinue.visibility = View.GONE
        // An existing purchase means there is nothing to sell here
        PurchaseManager.getInstance().purchases.observe(viewLifecycleOwner,
            { purchases ->
                if (purchases != null && purchases.size > 0) {
                    // Reuses the result-0 path, which closes the page and recreates the activity.
                    onPurchaseFinished(0)
                }
            }
        )
        // Fires on each update of the details map; because the loop follows skuList order, the
        // last qualifying product in that list wins.
        PurchaseManager.getInstance().skusWithSkuDetails
            .observe(viewLifecycleOwner, { skuDetailsListTemp: Map<String, ProductDetails> ->
                    skuDetailsList.clear()
                    val finalProductList = ArrayList<String>()
                    finalProductList.addAll(PurchaseManager.getInstance().skuList)
                    for (productId in finalProductList) {
                        if (skuDetailsListTemp.containsKey(productId)) {
                            // The !! cannot throw here, because containsKey was checked on the
                            // same map and its values are non-null.
                            val skuDetail = skuDetailsListTemp[productId]!!
                            skuDetailsList.add(skuDetail)
                            if (PurchaseManager.getInstance().isPromotionAvailable(skuDetail)) {
                                promotionalSku = skuDetail
                            }
                            val period: String = PurchaseManager.getInstance().getSubscriptionPeriod(skuDetail)
                            // For example, "P1M" lowercases to "p1m" and matches, while "P1Y"
                            // becomes "p1y" and does not; only the presence of the letter is
                            // tested, not its position.
                            if (period.lowercase(Locale.getDefault()).contains("m")) {
                                monthlySKU = skuDetail
                            }
                        }
                    }
                    // Runs after every update, even when nothing matched; in that case updateView
                    // leaves the view as it was.
                    updateView()
                }
            )
    }

    private fun populateView() {
        fetchProducts()
        binding.icCancel.setOnClickListener(this)
        binding.tvContinue.setOnClickListener(this)
        binding.tvViewAllPlans.setOnClickListener(this)
        binding.tvRestore.setOnClickListener(this)
        binding.tvTermsUse.setOnClickListener(this)
        binding.tvPrivacyPolicy.setOnClickListener(this)
        // Underlines the label's existing text over its whole length, from 0 to content.length.
        val str = binding.tvViewAllPlans.text
        val content = SpannableString(str)
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        binding.tvViewAllPlans.text = content
    }

    private fun startPurchase() {
        if (Utils.hasInternetAccess()) {
            // Without a promotional product, an online tap does nothing.
            promotionalSku?.let {
                // Recreates the billing client when a lifecycle object exists but reports that it
                // is not ready, before the flow is launched.
                if (PurchaseManager.getInstance()
                        .billingClientLifecycle != null && !PurchaseManager.getInstance().billingClientLifecycle.isBillingClientReady
                ) {
                    PurchaseManager.getInstance().billingClientLifecycle.create()
                }
                PurchaseManager.getInstance().launchBillingFlow(
                    activity, it, "Trial Page", object : PurchaseManager.VerificationCallBackListener {
                        override fun verificationEnded(
                            purchaseStates: PURCHASE_STATES,
                            message: String
                        ) {
                            // The dialog shown in verificationStarted is hidden before any branch
                            // runs, so every outcome clears it.
                            activityContext.hideDialog()
                            when (purchaseStates) {
                                PURCHASE_STATES.SUBSCRIBED_NEW -> {
                                    Toast.makeText(activityContext, activityContext.getString(R.string.purchase_success), Toast.LENGTH_SHORT).show()
                                    activityContext.onBackPressed()
                                }
                                PURCHASE_STATES.SUBSCRIBED -> {
                                    activityContext.onBackPressed()
                                }
                                PURCHASE_STATES.SERVER_ERROR, PURCHASE_STATES.VERIFICATION_FAILED, PURCHASE_STATES.NETWORK_ERROR -> {
                                    // The positive button retries through restorePurchase when
                                    // online, otherwise it shows the network alert; the negative
                                    // button leaves the page.
                                    if (isSafe) {
                                        activityContext.alert(
                                            activityContext.getString(R.string.restore_failed_msg),
                                            getString(R.string.dialog_restore_failed_restore_to_retry),
                                            { _: DialogInterface?, _: Int ->
                                                if (Utils.hasInternetAccess()) PurchaseManager.getInstance().restorePurchase() else activityContext.showNetworkErrorAlert()
                                            }
                                        ) { _: DialogInterface?, _: Int -> activityContext.onBackPressed() }
                                    }
                                }
                                // The page stays open with nothing further shown.
                                PURCHASE_STATES.NO_PURCHASE -> {
                                }
                            }
                        }

                        override fun verificationStarted() {
                            activityContext.showDialog(false)
                        }
                    })
            }
        } else {
            // When offline, only the network alert is shown and no billing work starts.
            activityContext.showNetworkErrorAlert()
        }
    }

    private fun updateView() {
        // The view changes only when a promotional product exists; the text is built from that
        // product's trial length in days and its price.
        if (null != promotionalSku) {
            binding.tvTrialMesg.text = mContext.getString(R.string.pro_free_trial_details_details, PurchaseManager.getInstance().getTrialPerioInDays(promotionalSku!!), PurchaseManager.getInstance().getPrice(promotionalSku!!))
            // promotionalSku is only assigned when isPromotionAvailable was true, so this usually
            // picks the free-trial label.
            binding.tvContinue.text = getString(
                if (PurchaseManager.getInstance().isPromotionAvailable(promotionalSku!!)) R.string.start_free_trial else R.string.subscribe_now
            )
            binding.tvTrialMesg.visibility = if (null == promotionalSku) View.GONE else View.VISIBLE
            binding.tvContinue.visibility = if (null == promotionalSku) View.GONE else View.VISIBLE

            // This is the only place the progress bar is hidden, so it stays visible until a
            // promotional product arrives.
            binding.progressBar.visibility = View.GONE
        }
    }

    override fun getScreenName(): String {
        return "ProTrialPageScreen"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ic_cancel -> activityContext.onBackPressed()
            // Both legal links open in a WebViewFragment only when online; otherwise the network
            // alert is shown.
            R.id.tv_term_use ->
                if (Utils.hasInternetAccess()) {
                    val web = WebViewFragment()
                    web.setPageTitle(getString(R.string.url_terms_use))
                    web.setPageUrl("https://app.example/terms.html")
                    activityContext.changeFragment(web)
                } else activityContext.showNetworkErrorAlert()

            R.id.tv_privacy_policy ->
                if (Utils.hasInternetAccess()) {
                    val web = WebViewFragment()
                    web.setPageTitle(getString(R.string.url_privacy))
                    web.setPageUrl("https://app.example/privacy_policy.html")
                    activityContext.changeFragment(web)
                } else activityContext.showNetworkErrorAlert()

            R.id.tv_continue -> startPurchase()
            // Opens the full plan list as a new fragment.
            R.id.tv_view_all_plans -> mContext.changeFragment(ProNewPageFragment(), "", true)
            R.id.tv_restore ->
                if (Utils.hasInternetAccess()) {
                    // A user who is already premium gets a toast and the page closes instead of a
                    // restore.
                    if (!PurchaseManager.getInstance().isPremium) {
                        PurchaseManager.getInstance().restorePurchase(activityContext)
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.error_already_premium_pro_available), Toast.LENGTH_SHORT).show()
                        mContext.onBackPressed()
                    }
                } else {
                    mContext.showNetworkErrorAlert()
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mView survives view recreation, so binding, listeners and observers are set up once; a
        // reused view is first detached from its old parent, because a view can have only one
        // parent.
        if (mView == null) {
            binding = FragmentProTrialNewBinding.inflate(inflater)
            mView = binding.root
            populateView()
        } else if (mView!!.parent != null) {
            val parent = mView!!.parent as ViewGroup
            parent.removeView(mView)
        }
        // Runs on every call and colors the status and navigation bars with the purchase
        // background; the translucent status flag is cleared so that statusBarColor takes effect.
        val window = mContext.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = mContext.resources.getColor(R.color.purchase_background_color)
        window.navigationBarColor = mContext.resources.getColor(R.color.purchase_background_color)
        return mView
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posted whenever the view is destroyed, whether or not a purchase happened.
        BrinotoEventBus.getDefault().post(Events.PurchaseFinishedEvent())
    }

    override fun onResume() {
        super.onResume()
    }

    override fun showHideProgress(show: Boolean) {
        if (show) {
            // Progress shown through this listener uses showDialog(true), while the purchase flow
            // uses showDialog(false).
            activityContext.showDialog(true)
        } else {
            activityContext.hideDialog()
        }
    }

    override fun onProcessingCompleted() {}

    /**
     * Hides any dialog first. Result 0 closes the page and recreates the activity, result 10 shows
     * the pending message, and any other value changes nothing else.
     */
    override fun onPurchaseFinished(result: Int) {
        activityContext.hideDialog()
        when (result) {
            0 -> {
                activityContext.onBackPressed()
                activityContext.recreate()
            }
            10 -> activityContext.showOkayAlert(R.string.purchase_pending_message)
        }
    }
}
