/*
 * Shows a trial-subscription offer built from the promotional product that PurchaseManager
 * reports, and lets the user buy it, restore a purchase, or open the terms, privacy or full-plans
 * pages. onCreateView inflates the layout once and calls populateView, which wires the click
 * handlers and then fetchProducts, so the LiveData observers start only after the view exists.
 * Each product-details update rebuilds skuDetailsList, picks promotionalSku and monthlySKU, and
 * calls updateView, which fills the price texts or leaves the page when there is no promotional
 * product. A non-empty purchase list, or a subscribed result from billing or restore, backs out of
 * the page.
 */
package com.brinoto.fragments;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import web.WebViewFragment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.brinoto.R;
import com.brinoto.login.LoginManager;
import com.brinoto.models.UserInfo;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Events;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.Utils;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProTrailPageFragment extends BaseFragment implements View.OnClickListener, PurchaseManager.PurchaseListener {
    private Handler mHandler = null;
    /**
     * Delay in milliseconds between reposts of mAnimationRunnable in startAnimation.
     */
    private static final long delay = 3000L;
    private AnimationRunnable mAnimationRunnable;
    /**
     * Rebuilt on every product-details update, in the order of PurchaseManager.getSkuList(),
     * keeping only SKUs present in the delivered map.
     */
    private ArrayList<ProductDetails> skuDetailsList = new ArrayList<>();
    /**
     * Last product, in getSkuList order, for which isPromotionAvailable is true; it is not reset
     * between updates, so a value from an earlier update stays when a later one has no promotion.
     */
    private ProductDetails promotionalSku;
    /**
     * Last product whose lowercased subscription period contains "m"; it is only the base price
     * for the discount and is not reset between updates either.
     */
    private ProductDetails monthlySKU;

    private String originFrom = "";

    private class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            // Reschedules itself through startAnimation, so once posted it reruns every delay
            // milliseconds for as long as mHandler is non-null.
            startAnimation();
        }
    }

    /**
     * Compares the promotional price with twelve monthly prices, both in micros, and truncates
     * toward zero; it returns 0 unless both products are known. Example: monthly 9,990,000 gives
     * 119,880,000 a year; promo 59,990,000 gives 59,890,000 * 100 / 119,880,000 = 49.96, returned
     * as 49. A promotional price above twelve months gives a negative value.
     */
    private int getDiscountPercentage() {
        int discountPercentage = 0;
        if (promotionalSku != null && monthlySKU != null) {
            long newAmount = PurchaseManager.getInstance().getPriceAmountMicros(promotionalSku);
            long oldPrice = PurchaseManager.getInstance().getPriceAmountMicros(monthlySKU) * 12;
            // Multiplying by 100f makes the division floating point, so the fraction is kept until
            // the int cast drops it.
            discountPercentage = (int) ((oldPrice - newAmount) * 100f / oldPrice);
        }

        return discountPercentage;
    }

    private void fetchProducts() {
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed; any
        // non-empty purchase list is handled like a successful purchase, code 0, which backs out
        // and recreates the activity.
        PurchaseManager.getInstance().getPurchases().observe(getViewLifecycleOwner(), new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> purchases) {
                if(purchases!=null&&purchases.size()>0){
                    onPurchaseFinished(0);
                }
            }
        });
        PurchaseManager.getInstance().getSkusWithSkuDetails().observe(getViewLifecycleOwner(), new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> skusDetailsMap) {
                skuDetailsList.clear();
                ArrayList<String> skusList = new ArrayList<>();
                // The order here, not the map's, decides which matching product ends up in
                // promotionalSku and monthlySKU when several match.
                skusList.addAll(PurchaseManager.getInstance().getSkuList());
                for (String sku : skusList) {
                    ProductDetails skuDetails = skusDetailsMap.get(sku);
                    if (skusDetailsMap.containsKey(sku)) {
                        skuDetailsList.add(skuDetails);
                        if (PurchaseManager.getInstance().isPromotionAvailable(skuDetails)) {
                            promotionalSku = skuDetails;
                        }
                        // Any period whose lowercased text contains "m" counts as monthly; the
                        // same test picks "month" over "yr" in updateView.
                        String period = PurchaseManager.getInstance().getSubscriptionPeriod(skuDetails);
                        if (period.toLowerCase().contains("m")) {
                            monthlySKU = skuDetails;
                        }
                    }
                }
                // Runs after every map update, so an update with no promotional product closes the
                // page.
                updateView();
            }
        });
    }

    /**
     * Called only when the view is first inflated; a reused view keeps the handlers and observers
     * set here.
     */
    private void populateView() {
        mInflater = LayoutInflater.from(getActivityContext());
        mView.findViewById(R.id.imgCancel).setOnClickListener(this);
        mView.findViewById(R.id.restorePurchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The restore chain is internet check, then login via checkLoginStatus, then a
                // premium check, and only a non-premium user reaches restorePurchase.
                if (Utils.hasInternetAccess()) {
                    getActivityContext().checkLoginStatus(new LoginManager.OnLoginSuccess() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            if (!LoginManager.getInstance().isPremium()) {
                                PurchaseManager.getInstance().restorePurchase(new PurchaseManager.VerificationCallBackListener() {
                                    @Override
                                    public void verificationStarted() {
                                        // The activity dialog stays up from here until
                                        // verificationEnded hides it, whatever the result.
                                        getActivityContext().showDialog(false);
                                    }

                                    @Override
                                    public void verificationEnded(PurchaseManager.PURCHASE_STATES state, String msg) {
                                        getActivityContext().hideDialog();
                                        // States not listed here only hide the dialog and leave
                                        // the page open.
                                        switch (state) {
                                            case SUBSCRIBED_NEW:
                                            case SUBSCRIBED:
                                                Toast.makeText(getActivityContext(), getActivityContext().getString(R.string.congratulations_you_are_subscribed_to_vmx_pro), Toast.LENGTH_SHORT).show();
                                                getActivityContext().onBackPressed();
                                                break;

                                            case NO_PURCHASE:
                                                getActivityContext().showOkayAlert(R.string.no_product_to_be_restored);
                                                break;
                                            case VERIFICATION_FAILED:
                                            case SERVER_ERROR:
                                            case NETWORK_ERROR:
                                                // The alert is shown only when isSafe() returns
                                                // true; otherwise a failed verification just hides
                                                // the dialog.
                                                if (isSafe()) {
                                                    // The restore button retries restorePurchase without
                                                    // a callback, so its outcome does not reach this
                                                    // switch; the other button leaves the page.
                                                    getActivityContext().alert(getActivityContext().getString(R.string.string_pro_validation_fail), getString(R.string.string_restore), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (Utils.hasInternetAccess()) {
                                                                PurchaseManager.getInstance().restorePurchase();
                                                            } else {
                                                                getActivityContext().showNetworkErrorAlert();
                                                            }
                                                        }
                                                    }, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            getActivityContext().onBackPressed();
                                                        }
                                                    });
                                                }
                                                break;
                                        }
                                    }
                                });
                            } else {
                                // An already-premium user gets a notice and leaves without any
                                // restore call.
                                Toast.makeText(getActivityContext(), getActivityContext().getString(R.string.ALREADY_SUBSCRIBED), Toast.LENGTH_SHORT).show();
                                getActivityContext().onBackPressed();
                            }
                        }
                    });
                } else {
                    getActivityContext().showNetworkErrorAlert();
                }
            }
        });
        mView.findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.hasInternetAccess()) {
                    // Opens the document in a WebViewFragment through the activity, and only when
                    // online.
                    WebViewFragment termsFragment = new WebViewFragment();
                    termsFragment.setPageTitle(getString(R.string.terms_of_use));
                    termsFragment.setPageUrl("https://app.example/terms.html");
                    getActivityContext().changeFragment(termsFragment);
                } else {
                    getActivityContext().showNetworkErrorAlert();
                }

            }
        });
        mView.findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.hasInternetAccess()) {
                    WebViewFragment termsFragment = new WebViewFragment();
                    termsFragment.setPageTitle(getString(R.string.privacy_policy));
                    termsFragment.setPageUrl("https://app.example/privacy_policy.html");
                    getActivityContext().changeFragment(termsFragment);
                } else {
                    getActivityContext().showNetworkErrorAlert();
                }
            }
        });

        mView.findViewById(R.id.viewAllPlans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProPageFragment fragment = new ProPageFragment();
                getActivityContext().changeFragment(fragment, "", true);
            }
        });

        // Must come after the handlers above because the first product update calls updateView,
        // which reads views from mView.
        fetchProducts();

        mView.findViewById(R.id.btnContinue).setOnClickListener(this);
    }

    /**
     * Posts nothing while mHandler is null; each run of mAnimationRunnable calls back here, which
     * keeps the repost loop going.
     */
    private void startAnimation() {
        if (mHandler != null) {
            mHandler.postDelayed(mAnimationRunnable, delay);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setActionBar() {

    }

    @Override
    public void initUiFirstTime() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept across view recreation; when reused it is detached from its
        // old parent first, because a View can have only one parent and adding it again throws
        // IllegalStateException.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_pro_trail, container, false);
            populateView();
        } else if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }

        return mView;
    }

    /**
     * Does nothing when promotionalSku is null; the offline alert is shown only when there is no
     * internet.
     */
    private void startPurchase() {
        if (Utils.hasInternetAccess()) {
            if (promotionalSku != null) {
                // Recreates the billing client when it exists but is not ready, before launching
                // the flow.
                if(PurchaseManager.getInstance().getBillingClientLifecycle()!=null&&!PurchaseManager.getInstance().getBillingClientLifecycle().isBillingClientReady()){
                    PurchaseManager.getInstance().getBillingClientLifecycle().create();
                }
                // The "Trial Page" string is passed to launchBillingFlow together with the product
                // and the listener.
                PurchaseManager.getInstance().launchBillingFlow(getActivity(), promotionalSku, "Trial Page", new PurchaseManager.VerificationCallBackListener() {
                    @Override
                    public void verificationStarted() {
                        getActivityContext().showDialog(false);
                    }

                    @Override
                    public void verificationEnded(PurchaseManager.PURCHASE_STATES state, String msg) {
                        getActivityContext().hideDialog();
                        switch (state) {
                            case SUBSCRIBED_NEW:
                            case SUBSCRIBED:
                                // Only a new subscription shows the congratulation toast; both
                                // subscribed states leave the page.
                                if(state== PurchaseManager.PURCHASE_STATES.SUBSCRIBED_NEW){
                                    Toast.makeText(getActivityContext(), getActivityContext().getString(R.string.congratulations_you_are_subscribed_to_vmx_pro), Toast.LENGTH_SHORT).show();
                                }
                                getActivityContext().onBackPressed();
                                break;
                            case VERIFICATION_FAILED:
                            case SERVER_ERROR:
                            case NETWORK_ERROR:
                                // Same failure handling as restore: an alert offering a retry
                                // through restorePurchase or leaving the page, shown only when
                                // isSafe() allows.
                                if (isSafe()) {
                                    getActivityContext().alert(getActivityContext().getString(R.string.string_pro_validation_fail), getString(R.string.string_restore), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Utils.hasInternetAccess()) {
                                                PurchaseManager.getInstance().restorePurchase();
                                            } else {
                                                getActivityContext().showNetworkErrorAlert();
                                            }
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivityContext().onBackPressed();
                                        }
                                    });
                                }
                                break;
                        }
                    }
                });
            }
        } else {
            getActivityContext().showNetworkErrorAlert();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the cancel and continue buttons use this listener; the other controls have their
        // own anonymous listeners.
        switch (v.getId()) {
            case R.id.imgCancel:
                getActivityContext().onBackPressed();
                break;
            case R.id.btnContinue:
                startPurchase();
                break;
        }
    }

    private void updateView() {
        // Without a promotional product there is nothing to offer, so the page is closed instead
        // of rendered.
        if (promotionalSku != null) {
            int offer = getDiscountPercentage();
            // The percent_off string gets the number already followed by "%", e.g. "49%".
            String discount = getActivityContext().getString(R.string.percent_off, offer + "%");
            ((TextView) mView.findViewById(R.id.tvDiscount)).setText(discount);
            ((TextView) mView.findViewById(R.id.newPrice)).setText(PurchaseManager.getInstance().getPrice(promotionalSku));

            ((TextView) mView.findViewById(R.id.trialEnds)).setText(String.format(getString(R.string.string_trial_ends), PurchaseManager.getInstance().getPrice(promotionalSku), (PurchaseManager.getInstance().getSubscriptionPeriod(promotionalSku).toLowerCase().contains("m") ? "month" : "yr")));
            ((TextView) mView.findViewById(R.id.btnContinue)).setText((promotionalSku != null && PurchaseManager.getInstance().isPromotionAvailable(promotionalSku)) ? String.format(getString(R.string.string_continue_with), PurchaseManager.getInstance().getTrialPerioInDays(promotionalSku)) : getString(R.string.string_continue));

        } else {
            getActivityContext().onBackPressed();
        }
    }

    @Override
    public void onPurchaseFinished(int resultCode) {
        getActivityContext().hideDialog();
        // 0: purchase succeeded, 10: nothing to restore
        switch (resultCode) {
            case 0:
                getActivityContext().onBackPressed();
                getActivityContext().recreate();
                break;
            case 10:
                getActivityContext().showOkayAlert(R.string.PRODUCT_RESTORE_NO_PRODUCTS);
                break;
        }
    }

    public void onProcessingCompleted() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted every time the view is destroyed, whether or not a purchase happened.
        BrinotoEventBus.getDefault().post(new Events.PurchaseFinishedEvent());
    }

    public String getOriginFrom() {
        return originFrom;
    }

    public void setOriginFrom(String originFrom) {
        this.originFrom = originFrom;
    }


    /**
     * Passes true to showDialog, while the billing and restore flows pass false.
     */
    public void showHideProgress(boolean show) {
        if (show) {
            getActivityContext().showDialog(true);
        } else {
            getActivityContext().hideDialog();
        }
    }

    /**
     * A message id of -1, or an activity that is not alive, shows nothing; the dialog cannot be
     * cancelled and its only button dismisses it and leaves the page.
     */
    public void showOkayAlert(int msg) {
        if (msg == -1 || !getActivityContext().isAlive()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext(), R.style.CustomDialogTheme);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(msg));
        builder.setPositiveButton(getResources().getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivityContext().onBackPressed();
            }
        });
        builder.create().show();
    }

}
