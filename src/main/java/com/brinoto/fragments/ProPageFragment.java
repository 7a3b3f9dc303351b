/*
 * Shows a subscription paywall: a muted looping background video, a feature carousel that scrolls
 * by itself, and a list of subscription products that the user can select and buy. fetchProducts
 * observes LiveData from PurchaseManager. Each product-details update rebuilds skuDetailsList,
 * orders it with sortSkuDetails and binds it through setUpProducts, with this fragment acting as
 * the row binder for BrinotoRecyclerAdapter. skuDetailsList and mSelectedProduct are shared by row
 * binding, updateSelection and startPurchase, so the selected index must stay within the list. A
 * purchase or restore that succeeds closes the page through the hosting activity's back
 * navigation.
 */
package com.brinoto.fragments;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinoto.R;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.Base;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.scalablevideo.ScalableType;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.util.Events;
import com.brinoto.util.FontUtils;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements IAddListItemView so that the product list adapter can call back here to create and
 * bind rows, and PurchaseManager.PurchaseListener so that a purchase result can close or alert the
 * page.
 */
public class ProPageFragment extends BaseFragment implements View.OnClickListener, PurchaseManager.PurchaseListener, Response.ErrorListener,
        Response.Listener<Object>, Interfaces.IAddListItemView {
    private TextView mBtnContinue;
    private TextView tvPrice;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private BrinotoRecyclerAdapter featureAdapter;
    private BrinotoRecyclerAdapter mAdapter;
    private AnimationRunnable mAnimationRunnable;
    private Handler mHandler = null;
    private ScalableVideoView mBgVideoView = null;
    /**
     * The last product whose period contains "m". discount uses it as the monthly price reference,
     * so it stays null when no monthly product is present.
     */
    private ProductDetails monthlySku = null;
    /**
     * Index into skuDetailsList of the highlighted plan. fetchProducts, sortSkuDetails and row
     * clicks set it, and updateSelection resets it to 0 when it falls out of range.
     */
    private int mSelectedProduct;
    /**
     * Cleared and refilled on every product-details update. After sortSkuDetails it may hold null
     * entries for slots that no product filled.
     */
    private ArrayList<ProductDetails> skuDetailsList = new ArrayList<>();
    /**
     * The next carousel position to scroll to. It starts at 2 so the first automatic scroll moves
     * forward at once instead of staying at the start.
     */
    private int scrollCount = 2;
    private RecyclerView mViewPagerFeatures;
    /**
     * Milliseconds between startAnimation runs. It is used only when mHandler is non-null.
     */
    private long delay = 3000;

    @Override
    public void initUiFirstTime() {
    }

    @Override
    public void setActionBar() {
    }

    private void animate() {
    }

    /**
     * Each row gets its index as the view tag, and the click listener reads it back. Clicking the
     * row that is already selected starts the purchase right away. Clicking any other row moves
     * the selection and rebinds every row, so the old row loses its check mark and bold font.
     */
    private void bindDataToView(final ProductCarouselHolder productCarouselHolder, final int position) {
            ProductDetails sku = skuDetailsList.get(position);
            // This plain product title is a fallback. For a non-null product it is replaced
            // further down with a price and period label.
            productCarouselHolder.tvTitle.setText(skuDetailsList.get(position) != null ? skuDetailsList.get(position).getTitle() : "Null");
            int discount = discount(sku);
            if (discount > 0) {
                // Produces text such as "Save 49% per year" from the string resources. Only
                // positive savings are shown, so a yearly plan priced above twelve monthly
                // payments hides the label.
                String s = getActivityContext().getResources().getString(R.string.save) + " " + discount + "% ";
                productCarouselHolder.tvDiscount.setVisibility(View.VISIBLE);
                s += getActivityContext().getResources().getString(R.string.per) + " " + getActivityContext().getResources().getString(R.string.year);
                productCarouselHolder.tvDiscount.setText(s);
                productCarouselHolder.tvDiscount.setVisibility(View.VISIBLE);
            } else
                productCarouselHolder.tvDiscount.setVisibility(View.GONE);
            productCarouselHolder.itemView.setSelected(mSelectedProduct == position);
            FontUtils.setFont(getActivityContext(), mSelectedProduct == position ? FontUtils.Fonts.CUSTOM_FONT_BOLD : FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD, productCarouselHolder.tvTitle);
            productCarouselHolder.imageView.setImageResource(mSelectedProduct == position ? R.drawable.checked : R.drawable.un_checked);
            productCarouselHolder.itemView.setTag(position);
            if (sku != null) {
                // Builds the label from the period and the formatted price, for example "P1Y" with
                // a price of 29.99 gives "29.99  /  " followed by the year string.
                String title = getTitle(PurchaseManager.getInstance().getSubscriptionPeriod(sku), skuDetailsList.get(position) != null ? PurchaseManager.getInstance().getPrice(skuDetailsList.get(position)) : "1");
                productCarouselHolder.tvTitle.setText(title);
            }
            productCarouselHolder.tvTitle.setSelected(mSelectedProduct == position);
            productCarouselHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (int) view.getTag();
                    if (mSelectedProduct == tag) {
                        startPurchase();
                    } else {
                        mSelectedProduct = tag;
                        mAdapter.notifyDataSetChanged();
                        updateSelection();
                    }
                }
            });
    }

    /**
     * Returns the whole-percent saving of a yearly plan compared with twelve monthly payments,
     * with the decimals cut off by the int cast. For example, monthly 4,990,000 micros times 12 is
     * 59,880,000, and the yearly price is 29,990,000. That gives (59,880,000 - 29,990,000) * 100 /
     * 59,880,000 = 49.9, which becomes 49. Non-yearly products, and any call before a monthly
     * product is known, return 0.
     */
    private int discount(ProductDetails sku) {
        if (sku != null && PurchaseManager.getInstance().getSubscriptionPeriod(sku).toLowerCase().contains("y") && monthlySku != null) {
            long price = PurchaseManager.getInstance().getPriceAmountMicros(sku);
            long monthly = PurchaseManager.getInstance().getPriceAmountMicros(monthlySku) * 12L;
            return (int) ((monthly - price) * 100f / monthly);
        }
        return 0;
    }

    /**
     * Observe the purchases and the product details provided by the purchase manager
     */
    private void fetchProducts() {
        // Both observers are tied to the view lifecycle, so they stop delivering once the view is
        // destroyed. They receive the current value when they become active.
        PurchaseManager.getInstance().getPurchases().observe(getViewLifecycleOwner(), new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> purchases) {
                // A non-empty purchase list is treated as an active subscription, and the page is
                // closed the same way a successful purchase closes it.
                if (purchases != null && purchases.size() > 0) {
                    onPurchaseFinished(0);
                }
            }
        });
        PurchaseManager.getInstance().getSkusWithSkuDetails().observe(getViewLifecycleOwner(), new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> skuDetailsHashMap) {
                // The map is rebuilt into a list on every update, so products removed upstream
                // also disappear from the screen.
                skuDetailsList.clear();
                Iterator<String> iterator = skuDetailsHashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String sku = iterator.next();
                    if (skuDetailsHashMap.containsKey(sku)) {
                        ProductDetails skuDetails = skuDetailsHashMap.get(sku);
                        skuDetailsList.add(skuDetails);
                        // Checks are case-insensitive on the period text. A monthly product
                        // becomes the discount reference, and a yearly one is preselected,
                        // although sortSkuDetails sets the final index afterwards.
                        if (PurchaseManager.getInstance().getSubscriptionPeriod(skuDetails).toLowerCase().contains("m")) {
                            monthlySku = skuDetails;
                        }
                        if (PurchaseManager.getInstance().getSubscriptionPeriod(skuDetails).toLowerCase().contains("y")) {
                            mSelectedProduct = skuDetailsList.indexOf(skuDetails);
                        }
                    }
                }
                // Sorting must come before binding, because the adapter reads rows by index from
                // skuDetailsList.
                sortSkuDetails();
                setUpProducts();
            }
        });

    }

    /**
     * The matching is case-sensitive here, unlike the lowercased checks elsewhere. "1M" and "1Y"
     * pick singular units, an empty period (a non-subscription product) is labelled lifetime, and
     * any other period, such as "P3M", falls back to the plural months string.
     */
    private String getTitle(String subscriptionPeriod, String price) {
        if (subscriptionPeriod.contains("1M")) {
            return price + "  /  " + getActivityContext().getResources().getString(R.string.month);
        } else if (subscriptionPeriod.contains("1Y")) {
            return price + "  /  " + getActivityContext().getResources().getString(R.string.year);
        } else if (subscriptionPeriod.equalsIgnoreCase("")) {
            return price + "  /  " + getActivityContext().getResources().getString(R.string.string_lifetime);
        } else {
            return price + "  /  " + getActivityContext().getResources().getString(R.string.months);
        }
    }

    private void inflateFeaturesList() {
        //FEATURE LIST
        mViewPagerFeatures = mView.findViewById(R.id.viewPagerFeatures);
        // This layout manager replaces smooth scrolling with a scroller of fixed speed. It does so
        // only while a context is attached, because requireContext would throw after the fragment
        // detaches.
        mViewPagerFeatures.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                try {
                    if (getContext() != null) {
                        final float SPEED = 5100f;
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(requireContext()) {
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // The value is milliseconds per pixel, so a larger result scrolls
                                // more slowly. At 420 dpi each pixel takes about 12.1 ms.
                                return SPEED / displayMetrics.densityDpi;
                            }
                        };
                        smoothScroller.setTargetPosition(position);
                        startSmoothScroll(smoothScroller);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        featureAdapter = new BrinotoRecyclerAdapter();
        List<FeatureItem> featureItems = new ArrayList<>();
        featureItems.add(new FeatureItem(getString(R.string.string_ads_free), R.drawable.ic_feature_adsfree));
        featureItems.add(new FeatureItem(getString(R.string.string_speed_range), R.drawable.ic_feature_speed_range));
        featureItems.add(new FeatureItem(getString(R.string.string_repetitions), R.drawable.ic_feature_repetition));
        featureItems.add(new FeatureItem(getString(R.string.string_resolution), R.drawable.ic_feature_resolution));
        featureItems.add(new FeatureItem(getString(R.string.string_overlays), R.drawable.ic_feature_overlay));
        featureItems.add(new FeatureItem(getString(R.string.string_camera_fx), R.drawable.ic_feature_camerafx));
        featureItems.add(new FeatureItem(getString(R.string.string_elements), R.drawable.ic_feature_elements));
        featureItems.add(new FeatureItem(getString(R.string.string_sound_fx), R.drawable.ic_feature_soundfx));
        featureItems.add(new FeatureItem(getString(R.string.string_adjustment), R.drawable.ic_feature_adjustment));
        // The adapter is given three times the number of features. Positions are mapped back with
        // modulo, so the nine features repeat and the auto-scroll has room to move before it
        // resets.
        final int currentIndex = featureItems.size();
        featureAdapter.setParamaters(currentIndex * 3, new Interfaces.IAddListItemView() {
            @Override
            public void onBindViewHolder(int position, RecyclerView.ViewHolder viewHolder) {
                ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.title)).setText(featureItems.get(position % featureItems.size()).title);
                ((AppCompatImageView) viewHolder.itemView.findViewById(R.id.imageIcon)).setImageResource(featureItems.get(position % featureItems.size()).drawableId);
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
                // The row layout is inflated without a parent, so layout parameters from the item
                // XML root are not applied against the RecyclerView.
                return new RecyclerView.ViewHolder(LayoutInflater.from(
                        mContext).inflate(R.layout.layout_feature_item, null, false)) {
                };
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        });
        mViewPagerFeatures.setAdapter(featureAdapter);
        autoScrollAnother();
    }

    private void playBackgroundVideo() {
        mBgVideoView = mView.findViewById(R.id.bgVideoView);
        // The video height is set to half the screen width, for example 540 px on a 1080 px-wide
        // screen, and CENTER_CROP fills that box.
        int width = (int) (Utils.getScreenWidth(getActivityContext()) * 0.5f);
        ViewGroup.LayoutParams layoutParams = mBgVideoView.getLayoutParams();
        layoutParams.height = width;
        mBgVideoView.setLayoutParams(layoutParams);
        try {
            mBgVideoView.setRawData(R.raw.video_propage);
            mBgVideoView.setScalableType(ScalableType.CENTER_CROP);
            // Preparation is asynchronous. Looping, muting and playback are set only once the
            // MediaPlayer reports that it is ready.
            mBgVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mBgVideoView.setLooping(true);
                    mp.setVolume(0, 0);
                    mBgVideoView.start();
                }
            });
        } catch (IOException e) {
            // If the raw video cannot be loaded, the error is only logged and the page works
            // without a background.
            e.printStackTrace();
        }
    }

    private void populateView() {
        // Runs once per cached view, from onCreateView. It wires the static links first, then the
        // video and carousel, then the product observers.
        mInflater = LayoutInflater.from(getActivityContext());
        mView.findViewById(R.id.imgCancel).setOnClickListener(this);
        mView.findViewById(R.id.restorePurchase).setOnClickListener(this);
        String termsText = getActivityContext().getResources().getString(R.string.terms_of_use) + "  |  ";
        String linksText = termsText + getActivityContext().getResources().getString(R.string.privacy_policy);
        SpannableString spannableString = new SpannableString(linksText);
        // Privacy and terms each open the shared fragment activity on its web page route, with the
        // URL passed as an extra. Without connectivity, a network error alert is shown instead.
        mView.findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.hasInternetAccess()) {
                    Intent intent = new Intent(getActivityContext(), BrinotoFragmentActivity.class);
                    intent.putExtra("bundle_key_deeplink", R.id.WebPage);
                    intent.putExtra("bundle_key_deeplink_extraparam1", Utils.getPrivacyPolicy());
                    intent.putExtra("bundle_actionbar_title", getActivityContext().getString(R.string.privacy_policy));
                    intent.putExtra("bundle_show_actionbar", true);
                    getActivityContext().startActivity(intent);
                } else
                    getActivityContext().showNetworkErrorAlert();
            }
        });
        mView.findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.hasInternetAccess()) {
                    Intent intent = new Intent(getActivityContext(), BrinotoFragmentActivity.class);
                    intent.putExtra("bundle_key_deeplink", R.id.WebPage);
                    intent.putExtra("bundle_key_deeplink_extraparam1", Utils.getTnC());
                    intent.putExtra("bundle_actionbar_title", getActivityContext().getString(R.string.tnc));
                    intent.putExtra("bundle_show_actionbar", true);
                    getActivityContext().startActivity(intent);
                } else
                    getActivityContext().showNetworkErrorAlert();
            }
        });
        // These views must be looked up before fetchProducts, because setUpProducts uses them as
        // soon as product details are delivered.
        mRecyclerView = mView.findViewById(R.id.product_plan_recycler);
        mBtnContinue = mView.findViewById(R.id.btnContinue);
        mProgressBar = mView.findViewById(R.id.progressBar);
        playBackgroundVideo();
        inflateFeaturesList();
        fetchProducts();
    }

    /**
     * Hides the loading indicator once products arrive. The adapter and the Continue button
     * listener are created only on the first update, and later updates only change the item count
     * and rebind.
     */
    private void setUpProducts() {
        mProgressBar.setVisibility(View.GONE);
        if (mAdapter == null) {
            mAdapter = new BrinotoRecyclerAdapter();
            // Passes this fragment as the binder, so rows come from createViewHolder and
            // onBindViewHolder below.
            mAdapter.setParamaters(skuDetailsList.size(), this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
            mRecyclerView.setAdapter(mAdapter);
            mBtnContinue.setOnClickListener(this);
        } else {
            mAdapter.updateAdapterCount(skuDetailsList.size());
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mBtnContinue.setVisibility(View.VISIBLE);
    }

    /**
     * Sort sku based on the yearly and monthly plans
     */
    private void sortSkuDetails() {
        // Places products into fixed slots: monthly at 0, yearly at 1 when there are at least two
        // products, and others at 2 when there are at least three. For example, [lifetime, yearly,
        // monthly] becomes [monthly, yearly, lifetime], and the yearly plan is selected at index
        // 1. A slot that no product fills stays null.
        int size = skuDetailsList.size();
        ProductDetails[] skuDetails = new ProductDetails[size];
        int index = 0;
        for (ProductDetails sku : skuDetailsList) {
            // The "m" check runs first, so a period that contains both letters counts as monthly.
            if (PurchaseManager.getInstance().getSubscriptionPeriod(sku).toLowerCase().contains("m")) {
                skuDetails[0] = sku;
            } else if (PurchaseManager.getInstance().getSubscriptionPeriod(sku).toLowerCase().contains("y")) {
                index = size > 1 ? 1 : 0;
                skuDetails[index] = sku;
                mSelectedProduct = index;
            } else {
                int index1 = size > 2 ? 2 : 0;
                skuDetails[index1] = sku;
            }
        }
        skuDetailsList.clear();
        for (ProductDetails sku : skuDetails) {
            skuDetailsList.add(sku);
        }
        // Refreshes the trial text and button label for the newly chosen index after sorting.
        updateSelection();
    }


    private void startAnimation() {
        animate();
        // Reposts the animation only when a handler exists. AnimationRunnable calls back into this
        // method, so each run schedules the next one after the delay.
        if (mHandler != null) {
            mHandler.postDelayed(mAnimationRunnable, delay);
        }
    }

    private void startPurchase() {
        if (Utils.hasInternetAccess()) {
            // Guards against an index past the end of the list and against empty or null slots
            // left by sortSkuDetails, so no billing flow starts without a product id.
            if (skuDetailsList.size() <= mSelectedProduct) {
                return;
            }
            if (skuDetailsList.get(mSelectedProduct) == null || TextUtils.isEmpty(skuDetailsList.get(mSelectedProduct).getProductId())) {
                return;
            }
            // Recreates the billing connection if a lifecycle object exists but is not ready,
            // before the flow is launched.
            if (PurchaseManager.getInstance().getBillingClientLifecycle() != null && !PurchaseManager.getInstance().getBillingClientLifecycle().isBillingClientReady())
                PurchaseManager.getInstance().getBillingClientLifecycle().create();
            PurchaseManager.getInstance().launchBillingFlow(mContext, skuDetailsList.get(mSelectedProduct), "", new PurchaseManager.VerificationCallBackListener() {
                @Override
                public void verificationEnded(PurchaseManager.PURCHASE_STATES purchaseStates, String msg) {
                    // The verification callback can arrive after the fragment is gone. isAlive
                    // stops UI work on a dead fragment.
                    if (!isAlive())
                        return;
                    mContext.hideDialog();
                    switch (purchaseStates) {
                        case SUBSCRIBED:
                        case SUBSCRIBED_NEW:
                            // A confirmed subscription closes the paywall.
                            mContext.onBackPressed();
                            break;
                        case SERVER_ERROR:
                        case VERIFICATION_FAILED:
                            if (isSafe()) {
                                // An empty server message falls back to a generic retry alert.
                                if (TextUtils.isEmpty(msg))
                                    mContext.showOkayAlert(mContext.getString(R.string.something_went_wrong_please_try_again));
                                else
                                    mContext.alert(msg);
                            }
                            break;
                        case NETWORK_ERROR:
                            if (isSafe()) {
                                String positiveButtonText = getString(R.string.restore);
                                // A validation that fails on the network offers a restore: the
                                // positive button retries restore if the device is online, and the
                                // negative button closes the page.
                                mContext.alert(mContext.getString(R.string.string_pro_validation_fail), positiveButtonText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Utils.hasInternetAccess())
                                            PurchaseManager.getInstance().restorePurchase(getActivityContext());
                                        else
                                            mContext.showNetworkErrorAlert();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mContext.onBackPressed();
                                    }
                                });
                            }
                            break;
                    }
                }

                @Override
                public void verificationStarted() {
                    // Shows a blocking progress dialog while verification runs. verificationEnded
                    // hides it.
                    if (isAlive())
                        mContext.showDialog(false);
                }
            });
        } else
            getActivityContext().showNetworkErrorAlert();
    }

    /**
     * Update UI based on sku details
     */
    private void updateSelection() {
        // With no products there is nothing to buy, so the page closes itself instead of showing
        // an empty list.
        if (skuDetailsList.size() == 0) {
            getActivityContext().onBackPressed();
            return;
        }
        // Clamps a stale selection, for example index 2 after the list shrinks to two items, back
        // to the first product.
        if (mSelectedProduct >= skuDetailsList.size()) {
            mSelectedProduct = 0;
        }
        // When a trial is available, the Continue label includes the trial length in days and the
        // trialEnds line shows the price per month or year.
        ProductDetails currentItem = skuDetailsList.get(mSelectedProduct);
        boolean isTrialAvailable = PurchaseManager.getInstance().isPromotionAvailable(currentItem);
        mView.findViewById(R.id.trialEnds).setVisibility(isTrialAvailable ? View.VISIBLE : View.GONE);
        ((TextView) mView.findViewById(R.id.btnContinue)).setText(isTrialAvailable ? String.format(getContext().getString(R.string.string_continue_with), PurchaseManager.getInstance().getTrialPerioInDays(currentItem)) : getString(R.string.string_continue));
        if (isTrialAvailable)
            ((TextView) mView.findViewById(R.id.trialEnds)).setText(String.format(getString(R.string.string_trial_ends), PurchaseManager.getInstance().getPrice(currentItem), PurchaseManager.getInstance().getSubscriptionPeriod(currentItem).toLowerCase().contains("m") ? "month" : "yr"));

    }

    /**
     * Returns the billing period of the last pricing phase of the first offer for subscription
     * products, or an empty string for any other product type. That empty value is what makes
     * getTitle label a product as lifetime.
     */
    public String getSubscriptionPeriod(ProductDetails skuDetails) {
        if (skuDetails.getProductType().equalsIgnoreCase("subs")) {
            // Take the first offer of the subscription.
            ProductDetails.SubscriptionOfferDetails pricingPhase = skuDetails.getSubscriptionOfferDetails().get(0);
            // Get the billing period of its last pricing phase
            int pricingPhaseCount = pricingPhase.getPricingPhases().getPricingPhaseList().size();
            // The last phase is read because earlier phases in the list may be introductory ones.
            String period = "" + pricingPhase.getPricingPhases().getPricingPhaseList().get(pricingPhaseCount - 1).getBillingPeriod();
            return period;
        } else {
            // Return empty string for products that are not subscriptions.
            return "";
        }
    }

    /**
     * Scrolls the feature carousel one position every 2000 ms. The runnable reposts itself until
     * featureAdapter becomes null, which onDestroy sets, and that stops the loop.
     */
    public void autoScrollAnother() {
        final android.os.Handler handler = new android.os.Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (featureAdapter == null)
                    return;
                // scrollCount is read, then incremented, so each tick targets the next position.
                mViewPagerFeatures.smoothScrollToPosition(scrollCount++);
                // The counter goes back to 0 at getCount() - 2, and the list is rebound so
                // scrolling starts again from the beginning.
                if (scrollCount == featureAdapter.getCount() - 2) {
                    scrollCount = 0;
                    featureAdapter.notifyDataSetChanged();
                }
                handler.postDelayed(this, 2000);

            }
        };
        // The first scroll happens immediately, and the runnable takes over after 2 seconds.
        mViewPagerFeatures.smoothScrollToPosition(scrollCount++);
        handler.postDelayed(runnable, 2000);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // Product rows are inflated with their parent but not attached, so the RecyclerView adds
        // them itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_carousal_item_list, viewGroup, false);
        return new ProductCarouselHolder(view);
    }

    @Override
    public void onBindViewHolder(int position, RecyclerView.ViewHolder viewHolder) {
        // All product rows share one holder type. Binding is delegated with the adapter position,
        // which indexes skuDetailsList.
        bindDataToView((ProductCarouselHolder) viewHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // The Continue button shares this listener, but it is registered only in setUpProducts,
        // once products have loaded.
        int id = view.getId();
        if (id == R.id.imgCancel) {
            getActivityContext().onBackPressed();
        } else if (id == R.id.restorePurchase) {
            if (Utils.hasInternetAccess()) {
                // Restore runs only for non-premium users. A user who is already premium sees a
                // short notice and the page closes.
                if (!PurchaseManager.getInstance().isPremium())
                    PurchaseManager.getInstance().restorePurchase(getActivityContext());
                else {
                    Toast.makeText(mContext, mContext.getString(R.string.ALREADY_SUBSCRIBED), Toast.LENGTH_SHORT).show();
                    mContext.onBackPressed();
                }
            } else
                mContext.showNetworkErrorAlert();
        } else if (id == R.id.btnContinue)
            startPurchase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached and reused. On a later onCreateView it is detached from its
        // old parent first, because a view that already has a parent cannot be added to another
        // one.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_subscription_list, container, false);
            populateView();
        } else {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        // Detaching the adapter and nulling featureAdapter stops the auto-scroll runnable at its
        // next tick.
        if (mViewPagerFeatures != null)
            mViewPagerFeatures.setAdapter(null);
        featureAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends a purchase-finished event on the shared event bus every time the view is
        // destroyed, whether or not a purchase happened.
        BrinotoEventBus.getDefault().post(new Events.PurchaseFinishedEvent());
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // For a Volley error, hides any progress dialog and shows the error message as a toast.
        getActivityContext().hideDialog();
        Toast.makeText(getActivityContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the background video with the fragment and resumes it in onResume, so it does not
        // play while the page is hidden.
        if (mBgVideoView != null)
            mBgVideoView.pause();
    }

    @Override
    public void onPurchaseFinished(int responseCode) {
        // Code 0 closes the page and recreates the activity so it rebuilds its UI. Code 10 shows
        // the "no products to restore" alert. Other codes are ignored.
        if (responseCode == 0) {
            getActivityContext().onBackPressed();
            getActivityContext().recreate();
        } else if (responseCode == 10) {
            getActivityContext().showOkayAlert(R.string.PRODUCT_RESTORE_NO_PRODUCTS);
        }
    }

    //------------------------------------------- Server verification events --------------------------------------------------------//

    @Override
    public void onResponse(Object o) {
        Base base = (Base) o;
        // Status 2000 is handled as an activated subscription. Any other status shows the server's
        // description in an alert.
        if (base.getStatusCode() == 2000) {
            getActivityContext().hideDialog();
            getActivityContext().onBackPressed();
            Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.SUBSCRIPTION_ACTIVATED), Toast.LENGTH_SHORT).show();
        } else {
            getActivityContext().hideDialog();
            getActivityContext().showOkayAlert(base.getDescription());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the video paused in onPause. The check covers the case where the video view has
        // not been set up yet.
        if (mBgVideoView != null)
            mBgVideoView.resume();
    }

    /**
     * -1 means "no message" and shows nothing. The dialog cannot be cancelled, and its only button
     * also closes the page.
     */
    public void showOkayAlert(int messaageId) {
        if (messaageId != -1) {
            if (getActivityContext().isAlive()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext(), R.style.CustomDialogTheme);
                builder.setCancelable(false);
                builder.setMessage(getResources().getString(messaageId));
                builder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        getActivityContext().onBackPressed();
                    }
                });
                builder.create().show();
            }


        }
    }


    //------------------------------------ Helper classes ----------------------------------------------

    private class FeatureItem {
        String title;
        int drawableId;

        public FeatureItem(String title, int drawableId) {
            this.title = title;
            this.drawableId = drawableId;
        }
    }

    /**
     * Forms a repeating loop with startAnimation, which reposts this runnable through mHandler
     * after the delay.
     */
    private class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            startAnimation();
        }
    }

    /**
     * Holds the title, discount and check-mark views of one product row, so bindDataToView does
     * not look them up again on every bind.
     */
    class ProductCarouselHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvDiscount;
        private ImageView imageView;

        public ProductCarouselHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
