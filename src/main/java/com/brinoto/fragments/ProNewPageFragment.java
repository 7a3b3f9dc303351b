/*
 * Shows a paywall screen: a looping background video, a list of subscription plans fed by
 * PurchaseManager's live data, and buttons for continue, restore, terms and privacy. When the view
 * is first built, populateView starts the video and fetchProducts subscribes to both the purchase
 * list and the product map. Each product map update rebuilds skuDetailsList, sortSkuDetails orders
 * it yearly, monthly, then other, and setUpProducts hands the count to BrinotoRecyclerAdapter,
 * which calls back into createViewHolder and onBindViewHolder. mSelectedProduct is the shared
 * index into skuDetailsList that the cards, the continue button text and startPurchase all read.
 * Billing outcomes return through the verification callback in startPurchase, onPurchaseFinished
 * or the Volley listener methods, and most of them close the screen with onBackPressed.
 */
package com.brinoto.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinoto.R;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.databinding.LayoutProPageBinding;
import com.brinoto.databinding.ProductCarouselItemListNewBinding;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.Base;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.scalablevideo.ScalableType;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.util.Events;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, purchase listener, Volley listener and list item provider, so
 * the adapter, PurchaseManager and network requests all call back into this one fragment.
 */
public class ProNewPageFragment extends BaseFragment implements View.OnClickListener,
        PurchaseManager.PurchaseListener, Response.ErrorListener, Response.Listener<Object>, Interfaces.IAddListItemView {
    private long delay = 3000L;
    private LayoutProPageBinding binding;
    /**
     * Index into skuDetailsList of the highlighted plan; it is set by fetchProducts,
     * sortSkuDetails and card taps, and clamped to 0 in updateSelection when it runs past the
     * list.
     */
    private int mSelectedProduct;
    private BrinotoRecyclerAdapter mAdapter;
    /**
     * Ordered plan list backing the recycler; its size is what the adapter is told, and each bind
     * reads an entry by position.
     */
    private ArrayList<ProductDetails> skuDetailsList = new ArrayList<>();
    /**
     * Stays null until playBackgroundVideo runs; the lifecycle methods check for null before
     * pausing, resuming or releasing it.
     */
    private ScalableVideoView mBgVideoView = null;


    public ProNewPageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached in mView, so populateView, and with it the video and the
        // product observers, runs only on the first call.
        if (mView == null) {
            binding = LayoutProPageBinding.inflate(inflater);
            mView = binding.getRoot();
            populateView();
        } else {
            // A cached view may still be attached to the container of an earlier creation, and
            // Android refuses to add a view that already has a parent, so it is detached before
            // being returned.
            if (mView.getParent() != null)
                ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the background video paused in onPause.
        if (mBgVideoView != null) {
            mBgVideoView.resume();
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Loads the raw premium clip into the binding's video view, cropped to fill, and prepares it
     * asynchronously.
     */
    private void playBackgroundVideo() {
        mBgVideoView = binding.bgVideoView;

        // Any earlier playback is stopped and the view hidden first, so nothing is shown until the
        // new clip is prepared.
        if (mBgVideoView != null) {
            try {
                mBgVideoView.stop();
                mBgVideoView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            mBgVideoView.setRawData(R.raw.premiumnew);
            mBgVideoView.setScalableType(ScalableType.CENTER_CROP);
            mBgVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                // Runs once preparation completes: the clip loops and the view is made visible
                // only at this point, so a failed prepare leaves it hidden.
                public void onPrepared(MediaPlayer mp) {
                    mBgVideoView.setLooping(true);
                    mBgVideoView.start();
                    mBgVideoView.setVisibility(View.VISIBLE);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks of the cancel, terms, privacy, restore and continue views; the
        // continue button is wired only in setUpProducts, so it does nothing before products
        // arrive.
        switch (v.getId()) {
            case R.id.ic_cancel:
                getActivityContext().onBackPressed();
                break;
            case R.id.tv_terms_use:
                // Terms and privacy open BrinotoFragmentActivity at its web view destination,
                // passing the URL from Utils and the action bar title as extras; without internet
                // a network error alert is shown instead.
                if (Utils.hasInternetAccess()) {
                    Intent intent = new Intent(getActivityContext(), BrinotoFragmentActivity.class);
                    intent.putExtra("bundle_key_deeplink", R.id.idWebViewFragment);
                    intent.putExtra("bundle_key_deeplink_extraparam1", Utils.getTnC());
                    intent.putExtra("bundle_actionbar_title", getActivityContext().getString(R.string.term_use));
                    intent.putExtra("bundle_show_actionbar", true);
                    getActivityContext().startActivity(intent);
                } else {
                    getActivityContext().showNetworkErrorAlert();
                }
                break;
            case R.id.tv_privacy_policy:
                if (Utils.hasInternetAccess()) {
                    Intent intent = new Intent(getActivityContext(), BrinotoFragmentActivity.class);
                    intent.putExtra("bundle_key_deeplink", R.id.idWebViewFragment);
                    intent.putExtra("bundle_key_deeplink_extraparam1", Utils.getPrivacyPolicy());
                    intent.putExtra("bundle_actionbar_title", getActivityContext().getString(R.string.privacy_policy));
                    intent.putExtra("bundle_show_actionbar", true);
                    getActivityContext().startActivity(intent);
                } else {
                    getActivityContext().showNetworkErrorAlert();
                }
                break;
            case R.id.tv_restore:
                // Restore asks PurchaseManager to restore only when the user is not already
                // premium; a premium user gets a toast and the screen is closed.
                if (Utils.hasInternetAccess()) {
                    if (!PurchaseManager.getInstance().isPremium()) {
                        PurchaseManager.getInstance().restorePurchase(getActivityContext());
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.already_subscribed), Toast.LENGTH_SHORT).show();
                        mContext.onBackPressed();
                    }
                } else {
                    mContext.showNetworkErrorAlert();
                }
                break;
            case R.id.btn_continue:
                startPurchase();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    /**
     * Returns "" for anything whose product type is not "subs". For subscriptions it reads the last entry
     * of the phase list.
     */
    public String getSubscriptionPeriod(ProductDetails skuDetails) {
        // Subscriptions read the first offer and take the billing period of its last pricing
        // phase, which comes after any trial phases; for example phases [P1W trial, P1Y] give
        // "P1Y".
        if (skuDetails.getProductType().equalsIgnoreCase("subs")) {
            List<ProductDetails.PricingPhase> pricingPhaseList = skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
            return "" + pricingPhaseList.get(pricingPhaseList.size() - 1).getBillingPeriod();
        }

        return "";
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Called by BrinotoRecyclerAdapter for each new card.
        return new ProductCarouselHolder(ProductCarouselItemListNewBinding.inflate(LayoutInflater.from(mContext)));
    }

    @Override
    public void onBindViewHolder(int position, RecyclerView.ViewHolder holder) {
        ((ProductCarouselHolder) holder).bind(position);
    }

    @Override
    public void initUiFirstTime() {

    }

    @Override
    public void setActionBar() {

    }

    /**
     * One plan card; a first tap on a card selects it and a second tap on the already selected
     * card starts the purchase.
     */
    class ProductCarouselHolder extends RecyclerView.ViewHolder {
        private ProductCarouselItemListNewBinding itemBinding;

        public ProductCarouselHolder(ProductCarouselItemListNewBinding binding) {
            super(binding.getRoot());
            itemBinding = binding;
            itemBinding.getRoot().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The card background height depends on Utils.isDecentSize, matching the smaller
            // paddings applied in populateView.
            itemBinding.backgroundView.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(Utils.isDecentSize() ? R.dimen.pro_page_background_height_decent : R.dimen.pro_page_background_height);
            itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag is the adapter position written in bind; a card that was never bound
                    // has no tag and ignores taps.
                    Object tag = v.getTag();
                    if (tag != null) {
                        int position = (int) tag;
                        if (mSelectedProduct == position) {
                            startPurchase();
                        } else {
                            mSelectedProduct = position;
                            // The whole list is rebound so the previously selected card loses its
                            // highlight, then updateSelection refreshes the button and billing
                            // text for the new plan.
                            mAdapter.notifyDataSetChanged();
                            updateSelection();
                        }
                    }
                }
            });
        }

        public void bind(int position) {
            // Null entries in skuDetailsList are skipped, leaving the card with whatever it showed
            // before.
            ProductDetails skuDetails = skuDetailsList.get(position);
            if (skuDetails != null) {
                String mSubString = PurchaseManager.getInstance().getSubscriptionPeriod(skuDetails);

                // Matches the ISO 8601 period from PurchaseManager: "P1M" shows a monthly label
                // and per month price, "P1Y" a yearly label, price per year and the best value
                // badge; any other period, such as "P1W", takes the last branch.
                if (mSubString.contains("1M")) {
                    itemBinding.tvSubscriptionPeriod.setText(mContext.getString(R.string.monthly));
                    itemBinding.tvAmount.setText((PurchaseManager.getInstance().getPrice(skuDetails)) + " / " + mContext.getResources().getString(R.string.month));
                    itemBinding.tvBestValue.setVisibility(View.GONE);
                } else if (mSubString.contains("1Y")) {
                    itemBinding.tvSubscriptionPeriod.setText(mContext.getString(R.string.yearly));
                    itemBinding.tvAmount.setText((PurchaseManager.getInstance().getPrice(skuDetails)) + " / " + mContext.getResources().getString(R.string.year));
                    itemBinding.tvBestValue.setVisibility(View.VISIBLE);
                } else {
                    itemBinding.tvSubscriptionPeriod.setText(mContext.getString(R.string.yearly));
                    itemBinding.tvAmount.setText((PurchaseManager.getInstance().getPrice(skuDetails)) + " / " + mContext.getResources().getString(R.string.week));
                    itemBinding.tvBestValue.setVisibility(View.GONE);
                }

                // The selected card gets the highlighted background, badge and ticked checkbox,
                // others the defaults; bind runs again after each selection change through
                // notifyDataSetChanged.
                if (mSelectedProduct == position) {
                    itemBinding.backgroundView.setBackgroundResource(R.drawable.premium_selected_offer_background);
                    itemBinding.tvBestValue.setBackgroundResource(R.drawable.premium_best_value_selected);
                    itemBinding.imgTick.setImageResource(R.drawable.ic_checkbox_selected);
                } else {
                    itemBinding.backgroundView.setBackgroundResource(R.drawable.premium_default_offeer_background);
                    itemBinding.tvBestValue.setBackgroundResource(R.drawable.premium_best_value_default);
                    itemBinding.imgTick.setImageResource(R.drawable.ic_checkbox_default);
                }

                // The position tag is what the click listener reads to know which plan was tapped.
                itemBinding.getRoot().setTag(position);
                itemBinding.getRoot().setSelected(mSelectedProduct == position);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and releases the video player when the view goes away; the field is not cleared.
        if (mBgVideoView != null) {
            mBgVideoView.stop();
            mBgVideoView.release();
        }
        // Posts PurchaseFinishedEvent on the app event bus every time the view is destroyed,
        // whether or not a purchase happened.
        BrinotoEventBus.getDefault().post(new Events.PurchaseFinishedEvent());
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress dialog is hidden before the Volley error message is toasted.
        getActivityContext().hideDialog();
        Toast.makeText(getActivityContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseFinished(int purchaseState) {
        // State 0 closes the screen and recreates the activity; state 10 shows the region alert
        // from R.string.not_available_for_region; other states do nothing here.
        if (purchaseState == 0) {
            getActivityContext().onBackPressed();
            getActivityContext().recreate();

        } else if (purchaseState == 10) {
            getActivityContext().showOkayAlert(R.string.not_available_for_region);
        }
    }

    /**
     * Shows a non-cancelable dialog with the given message whose OK button dismisses it and leaves
     * the screen; a msgId of -1 or an activity that is no longer alive shows nothing.
     */
    public void showOkayAlert(int msgId) {

        if (msgId != -1 && getActivityContext().isAlive()) {
            AlertDialog.Builder aBuilderNoInternet = new AlertDialog.Builder(getActivityContext(), R.style.AlertDialogCustom);
            aBuilderNoInternet.setCancelable(false);
            aBuilderNoInternet.setMessage(getResources().getString(msgId));
            aBuilderNoInternet.setPositiveButton(getResources().getString(R.string.ok), (new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    getActivityContext().onBackPressed();
                }
            }));
            AlertDialog aDialogNointernet = aBuilderNoInternet.create();
            aDialogNointernet.show();
            return;
        }
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to Base, so any other type throws a ClassCastException here.
        Base base = (Base) response;
        // Status code 2000 is treated as success: the dialog is hidden, the screen closed and a
        // success toast shown; any other code shows the server's description in an alert.
        if (base.getStatusCode() == 2000) {
            getActivityContext().hideDialog();
            getActivityContext().onBackPressed();
            Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.purchase_success), Toast.LENGTH_SHORT).show();
        } else {
            getActivityContext().hideDialog();
            getActivityContext().showOkayAlert(base.getDescription());
        }
    }


    private void populateView() {
        // On screens that are not decent size, bottom paddings and the continue button height are
        // set from dimension resources.
        if (!Utils.isDecentSize()) {
            binding.clProText.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.pro_text_bottom_padding));
            binding.productPlanRecycler.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.pro_recycler_bottom_padding));
            binding.tvPrivacyPolicy.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.text_projectlible_size), 0, mContext.getResources().getDimensionPixelSize(R.dimen.pro_text_bottom_padding));
            binding.tvTermsUse.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.text_projectlible_size), 0, mContext.getResources().getDimensionPixelSize(R.dimen.pro_text_bottom_padding));
            binding.btnContinue.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.pro_button_height);
        }

        binding.icCancel.setOnClickListener(this);
        binding.tvRestore.setOnClickListener(this);
        binding.tvTermsUse.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        // The video starts before the products are requested, so the background is playing while
        // the progress bar waits for plan data.
        playBackgroundVideo();
        fetchProducts();
    }

    private void fetchProducts() {
        // Both observers are bound to the view lifecycle owner, so they stop receiving updates
        // once the view is destroyed.
        PurchaseManager.getInstance().getPurchases().observe(getViewLifecycleOwner(), new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> purchases) {
                // Any non-empty purchase list is handled as a finished purchase with state 0,
                // which closes the screen and recreates the activity.
                if (purchases != null && purchases.size() > 0) {
                    onPurchaseFinished(0);
                }
            }
        });

        PurchaseManager.getInstance().getSkusWithSkuDetails().observe(getViewLifecycleOwner(), new Observer<Map<String, ProductDetails>>() {

            @Override
            public void onChanged(Map<String, ProductDetails> productsWithSkuDetails) {
                // Each product map update rebuilds the list from scratch, so entries from an
                // earlier map do not linger.
                skuDetailsList.clear();
                Iterator<String> iterator = productsWithSkuDetails.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (productsWithSkuDetails.containsKey(key)) {
                        ProductDetails skuDetails = productsWithSkuDetails.get(key);
                        skuDetailsList.add(skuDetails);
                        String subscriptionPeriod = PurchaseManager.getInstance().getSubscriptionPeriod(skuDetails);
                        // A lowercased period containing "y", as in "p1y", makes that product the
                        // selected one; sortSkuDetails later moves yearly plans to index 0 and
                        // resets the index to match.
                        if (subscriptionPeriod.toLowerCase().contains("y")) {
                            mSelectedProduct = skuDetailsList.indexOf(skuDetails);
                        }
                    }
                }
                // Sorting must happen before setUpProducts so the adapter binds in the final order
                // with the final selection.
                sortSkuDetails();
                setUpProducts();
            }
        });
    }


    private void setUpProducts() {
        // Called on every product update: the progress bar hides and the list and continue button
        // become visible.
        binding.progressBar.setVisibility(View.GONE);
        // The adapter and the continue listener are created only on the first update; later
        // updates only pass the new item count to the existing adapter.
        if (mAdapter == null) {
            mAdapter = new BrinotoRecyclerAdapter();
            mAdapter.setParamaters(skuDetailsList.size(), this);
            binding.productPlanRecycler.setLayoutManager(new LinearLayoutManager(getActivityContext()));
            binding.productPlanRecycler.setAdapter(mAdapter);
            binding.btnContinue.setOnClickListener(this);
        } else {
            mAdapter.updateAdapterCount(skuDetailsList.size());
        }
        binding.productPlanRecycler.setVisibility(View.VISIBLE);
        binding.btnContinue.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video while the fragment is not in the foreground; onResume resumes it.
        if (mBgVideoView != null) {
            mBgVideoView.pause();
        }
    }

    /**
     * Reorders skuDetailsList into fixed slots by lowercased period: yearly to 0, monthly to 1 and
     * other periods to 2, each falling back to 0 when the list is too short. For example [P1M,
     * P1W, P1Y] becomes [P1Y, P1M, P1W], and [P1M, P1W] becomes [P1W, P1M].
     */
    private void sortSkuDetails() {
        int skuSize = skuDetailsList.size();
        ProductDetails[] productPriceArray = new ProductDetails[skuSize];
        Iterator<ProductDetails> iterator = skuDetailsList.iterator();
        while (iterator.hasNext()) {
            final ProductDetails details = iterator.next();
            //yearly
            if (PurchaseManager.getInstance().getSubscriptionPeriod(details).toLowerCase().contains("y")) {
                productPriceArray[0] = details;
                // A yearly plan always ends up first, so selection moves to 0; with no yearly plan
                // the earlier mSelectedProduct stays.
                mSelectedProduct = 0;
                //monthly
            } else if (PurchaseManager.getInstance().getSubscriptionPeriod(details).toLowerCase().contains("m")) {
                productPriceArray[(skuSize > 1 ? 1 : 0)] = details;
            } else {
                // Two plans that map to the same slot leave the later one there, and a slot no
                // plan reaches stays null in the rebuilt list.
                productPriceArray[(skuSize > 2 ? 2 : 0)] = details;
            }
        }
        skuDetailsList.clear();
        for (int index = 0; index < skuSize; index++) {
            final ProductDetails skuDetails = productPriceArray[index];
            skuDetailsList.add(skuDetails);
        }
        // Refreshes the button and billing text for the reordered selection.
        updateSelection();
    }

    private void updateSelection() {
        // An empty plan list closes the screen instead of showing an empty paywall.
        if (skuDetailsList.size() == 0) {
            getActivityContext().onBackPressed();
            return;
        }

        if (mSelectedProduct >= skuDetailsList.size()) {

            mSelectedProduct = 0;
        }
        ProductDetails skuDetails = skuDetailsList.get(mSelectedProduct);
        boolean isPromotionAvailable = PurchaseManager.getInstance().isPromotionAvailable(skuDetails);
        // The monthly check looks for "1M" in the period, as in "P1M"; any other period is
        // described as billed yearly.
        boolean isMonthlyPlan = PurchaseManager.getInstance().getSubscriptionPeriod(skuDetails).contains("1M");
        // When PurchaseManager reports a promotion, the button shows the start free text formatted
        // with the trial length in days and the message reads auto renewal; otherwise the button
        // reads continue and the message names the billing interval.
        binding.btnContinue.setText(isPromotionAvailable ?
                String.format(getContext().getString(R.string.start_free), PurchaseManager.getInstance().getTrialPerioInDays(skuDetails)) : getString(R.string.continue_plan));
        binding.tvSubsMesg.setText(isPromotionAvailable ?
                mContext.getResources().getString(R.string.auto_renewal) : getString((isMonthlyPlan ? R.string.billed_monthly : R.string.billed_yearly)));
    }


    private void startPurchase() {
        if (Utils.hasInternetAccess()) {
            // An index past the list or a null or id-less entry means there is no plan to buy, so
            // nothing is launched.
            if (skuDetailsList.size() > mSelectedProduct) {
                ProductDetails prodId = skuDetailsList.get(mSelectedProduct);
                // Returns silently when the selected entry is null or its product id is empty.
                if (prodId == null || TextUtils.isEmpty(skuDetailsList.get(mSelectedProduct).getProductId()))
                    return;


                // When the billing client exists but is not ready it is created again before
                // launching the flow.
                if (PurchaseManager.getInstance().getBillingClientLifecycle() != null
                        && !PurchaseManager.getInstance().getBillingClientLifecycle().isBillingClientReady())
                    PurchaseManager.getInstance().getBillingClientLifecycle().create();
                // The verification callback reports progress and the outcome of the billing flow;
                // each branch first checks isAlive so a fragment that has gone away does not touch
                // dialogs.
                PurchaseManager.getInstance().launchBillingFlow(mContext, skuDetailsList.get(mSelectedProduct), "", new PurchaseManager.VerificationCallBackListener() {
                    @Override
                    public void verificationStarted() {
                        if (isAlive()) {
                            mContext.showDialog(false);
                        }
                    }

                    @Override
                    public void verificationEnded(PurchaseManager.PURCHASE_STATES purchaseState, String mesg) {
                        if (isAlive()) {
                            mContext.hideDialog();
                            switch (purchaseState) {
                                case SUBSCRIBED:
                                case SUBSCRIBED_NEW:
                                    mContext.onBackPressed();
                                    break;
                                case NETWORK_ERROR:
                                    if (isSafe()) {
                                        // The retry button restores purchases when internet is
                                        // available and otherwise shows the network error alert;
                                        // the other button leaves the screen.
                                        mContext.alert(mContext.getString(R.string.verify_fail_mesg), getString(R.string.retry), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (Utils.hasInternetAccess()) {
                                                            PurchaseManager.getInstance().restorePurchase(getActivityContext());
                                                        } else {
                                                            mContext.showNetworkErrorAlert();
                                                        }
                                                    }
                                                }
                                                , new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mContext.onBackPressed();
                                                    }
                                                });
                                    }
                                    break;
                                case VERIFICATION_FAILED:
                                case SERVER_ERROR:
                                    if (isSafe()) {
                                        if (TextUtils.isEmpty(mesg)) {
                                            mContext.showOkayAlert(mContext.getString(R.string.payment_failed));
                                        } else {
                                            mContext.alert(mesg);
                                        }
                                    }
                                    break;

                            }
                        }
                    }
                });
            }
        } else {
            // Without internet no purchase is attempted and the network error alert is shown.
            getActivityContext().showNetworkErrorAlert();
        }
    }
}
