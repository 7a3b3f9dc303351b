/*
 * Runs the home screen: a pull-to-refresh list whose rows come from the ToolsUtils singleton, an
 * upgrade badge, a banner ad slot and referral popups. onCreateView builds the binding once and
 * reuses it on later calls. It registers a callback on the ToolsUtils observable value that
 * creates the adapter, or updates its count, once that value reaches 1, and it picks invitee or
 * referrer referral listeners by session count. The fragment implements the list item callbacks
 * getItemViewType, createViewHolder and onBindViewHolder, each reading toolsUtils, and passes
 * itself to the adapter in updateView. Callbacks put on singleton observables are kept in fields
 * so they can be removed before being replaced, and again in onDestroy.
 */
package com.brinoto.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Observable;
import androidx.databinding.Observable.OnPropertyChangedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brinoto.R;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.admob.UtilsKt;
import com.brinoto.ads.DfpAdLoader;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.databinding.LayoutHomeBinding;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.fragments.PhotoAlbumFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.ReferralFeedManager;
import com.brinoto.models.ReferralSubscriptionHistory;
import com.brinoto.observables.LightxObservableFloat;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Utils;

import referral.ReferEarnDialogListener;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Interfaces.IAddListItemView, Interfaces.ReferEarnHistoryListener {
    /**
     * Created lazily in updateView the first time the data is ready; while it is null, refreshData
     * and onResume do nothing to the list.
     */
    private BrinotoRecyclerAdapter mAdapter;
    /**
     * Assigned in handleToolCreations; every method that reads items or counts through it depends
     * on that having run first.
     */
    private ToolsUtils toolsUtils;
    /**
     * Posts the referral popups; the referral callbacks create it when it is null, and
     * onCreateView replaces it on each call.
     */
    private Handler handler;
    /**
     * Each callback is kept so it can be removed from its singleton observable before a new one is
     * added and in onDestroy; without that, old callbacks would stay registered and keep calling
     * into this fragment.
     */
    private OnPropertyChangedCallback onPropertyChangedCallback, referralInviteeCallback, referralRefererCallback;
    private LightxObservableFloat lightxObservableFloat;
    /**
     * Set in onPause and read once in onResume, so the first row is only rebound on a return from
     * pause.
     */
    private boolean isPaused = false;

    private LayoutHomeBinding binding;

    /**
     * Set by onRefresh so the next change of the tools value stops the refresh spinner; cleared
     * once the spinner is stopped.
     */
    private boolean isPullToRefresh;


    /**
     * If the invitee flag is already true, the popup is shown at once. Otherwise any earlier
     * callback is removed and a new one waits for a change that makes the flag true. The callback
     * posts the popup to the handler instead of showing it inline, so the dialog is shown from a
     * later message on the handler's thread rather than inside the observable's notification.
     */
    private void addInviteeReferEarnListeners() {
        if (ReferralFeedManager.getInstance().getItemInviteeObservable().get()) {
            showReferEarnAnimatedPopup(true);
        } else {
            if (referralInviteeCallback != null) {
                ReferralFeedManager.getInstance().getItemInviteeObservable().removeOnPropertyChangedCallback(referralInviteeCallback);
            }
            referralInviteeCallback = new OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    // Changes that arrive after isAlive reports false are ignored.
                    if (isAlive()) {
                        if (ReferralFeedManager.getInstance().getItemInviteeObservable().get()) {
                            // new Handler() binds to the looper of the thread that creates it.
                            if (handler == null) {
                                handler = new Handler();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showReferEarnAnimatedPopup(true);
                                }
                            });
                        }
                    }
                }
            };
            ReferralFeedManager.getInstance().getItemInviteeObservable().addOnPropertyChangedCallback(referralInviteeCallback);
        }
    }

    /**
     * Same pattern as the invitee version, but the liveness check (context alive and fragment
     * added) runs inside the posted runnable, so it is tested when the popup is about to show
     * rather than when the change arrives.
     */
    private void addReferEarnListeners() {
        if (ReferralFeedManager.getInstance().getItemReferrerObservable().get()) {
            showReferEarnAnimatedPopup(false);
        } else {
            if (referralRefererCallback != null) {
                ReferralFeedManager.getInstance().getItemReferrerObservable().removeOnPropertyChangedCallback(referralRefererCallback);
            }
            referralRefererCallback = new OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (ReferralFeedManager.getInstance().getItemReferrerObservable().get()) {
                        if (handler == null) {
                            handler = new Handler();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isAlive(mContext) && isAdded()) {
                                    showReferEarnAnimatedPopup(false);
                                }
                            }
                        });
                    }
                }
            };
            ReferralFeedManager.getInstance().getItemReferrerObservable().addOnPropertyChangedCallback(referralRefererCallback);
        }
    }

    /**
     * The callback is registered before the current value is read, and the value is then checked
     * directly, because a value that reached 1 before registration would send no change. For
     * example, a value of 0 keeps the progress bar visible; a later change to 1 makes the callback
     * hide it and call updateView.
     */
    private void handleToolCreations() {
        toolsUtils = ToolsUtils.getInstance();
        if (onPropertyChangedCallback != null) {
            toolsUtils.getLightxObservableField().removeOnPropertyChangedCallback(onPropertyChangedCallback);
        }
        onPropertyChangedCallback = new OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (isAlive()) {
                    // The refresh spinner stops on any change, even one that leaves the value
                    // below 1.
                    if (isPullToRefresh) {
                        binding.recyclerView.stopRefreshing();
                        isPullToRefresh = false;
                    }
                    if (toolsUtils.getLightxObservableField().get() >= 1) {
                        binding.progressBar.setVisibility(View.GONE);
                        updateView();
                    }
                }
            }
        };
        toolsUtils.getLightxObservableField().addOnPropertyChangedCallback(onPropertyChangedCallback);
        if (toolsUtils.getLightxObservableField().get() >= 1) {
            binding.progressBar.setVisibility(View.GONE);
            updateView();
        } else {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-premium users get an ad loaded into llAdView under this class name and the "home" slot;
     * premium users have any ads in that container released. The class-name key is the same one
     * onDestroy uses to cancel a pending request.
     */
    private void loadAd() {
        if (!PurchaseManager.getInstance().isPremium()) {
            DfpAdLoader.getInstance().load(mContext, binding.llAdView, getClass().getName(), "home");
        } else {
            DfpAdLoader.getInstance().releaseAds(binding.llAdView);
        }
        setBannerAds();
    }

    private void setBannerAds() {
    }

    /**
     * Covers three badge states. A pro user gets the plus label and a container with no click
     * listener. A user with a referral and a loaded history body gets a days-left label and
     * returns early, skipping the shared tail. Everyone else gets the get-plus label with a
     * clickable container. When hasReferral is true but the history or its body is missing, the
     * text is left unchanged and only the tail runs. The tail still makes the text and image
     * clickable for pro users, but onClick opens nothing for them.
     */
    private void setProImageText() {
        if (PurchaseManager.getInstance().isProUser()) {
            binding.imgProText.setText(mContext.getResources().getString(R.string.string_plus));
            binding.proContainer.setOnClickListener(null);
            binding.proContainer.setBackgroundResource(R.drawable.bg_home_diamond_plus);
        } else if (PurchaseManager.getInstance().hasReferral()) {
            ReferralSubscriptionHistory referralSubscriptionHistory = ReferralFeedManager.getInstance().getReferralSubscriptionHistory();
            if (referralSubscriptionHistory != null && referralSubscriptionHistory.body != null && PurchaseManager.getInstance().hasReferral()) {
                int days = PurchaseManager.getInstance().fetchReferralDaysLeft();
                // days is used both to pick the plural form and as the format argument; for
                // example, 3 selects the form for that count and prints 3.
                binding.imgProText.setText(mContext.getResources().getQuantityString(R.plurals.string_referral_expiring, days, days));
                binding.proContainer.setVisibility(View.VISIBLE);
                binding.proContainer.setBackgroundResource(R.drawable.bg_home_diamond_for_expiring);
                return;
            }
        } else {
            binding.imgProText.setText(mContext.getResources().getString(R.string.string_get_plus));
            binding.proContainer.setOnClickListener(this);
            binding.proContainer.setBackgroundResource(R.drawable.bg_home_diamond_plus);
        }

        binding.proContainer.setVisibility(View.VISIBLE);
        binding.imgPro.setVisibility(View.VISIBLE);
        binding.imgProText.setOnClickListener(this);
        binding.imgPro.setOnClickListener(this);
        binding.imgProText.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the viewType stored on the section at that position.
        return toolsUtils.getItem(position).getViewType();
    }

    /**
     * Maps row type codes to holders: 1 is trending, 2 to 4 are store rows, 5 is project and 20 is
     * refer-and-earn. Any other code, for example 7, gets a GalleryViewHolder wrapped around an
     * empty View, so the list still has a holder to show.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case 1:
                return TrendingViewHolder.create(inflater);
            case 2:
            case 3:
            case 4:
                return StoreHomeViewHolder.create(inflater);
            case 5:
                return ProjectHomeViewHolder.create(inflater);
            case 20:
                return ReferEarnHomeItemViewHolder.create(inflater);
            default:
                return new PhotoAlbumFragment.GalleryViewHolder(new View(mContext));
        }
    }

    @Override
    public void onBindViewHolder(int position, RecyclerView.ViewHolder holder) {
        // Only ItemViewHolder subclasses receive their section; any other holder, such as the
        // fallback for unknown types, is left unbound.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(toolsUtils.getItem(position));
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        if (!isAlive() || mAdapter == null)
            return;

        // The count is read from toolsUtils on each pass, so the loop follows the current data
        // rather than the adapter's stored count.
        for (int i = 0; i < getCount(); i++) {
            int type = toolsUtils.getItem(i).getViewType();
            boolean isStoreType = type == 2 || type == 3 || type == 4;
            if (isStoreType) {
                mAdapter.notifyItemChanged(i);
            }
        }
        loadAd();
        setProImageText();
        refreshHomePageData();
    }

    private int getCount() {
        return toolsUtils.getCount();
    }


    @Override
    public void onClick(View v) {
        // The left menu opens BrinotoFragmentActivity with the settings page id as its deeplink
        // extra. The three badge views open the pro page only for users who are not pro.
        switch (v.getId()) {
            case R.id.imgLeftMenu:
                Intent intent = new Intent(mContext, BrinotoFragmentActivity.class);
                intent.putExtra("bundle_key_deeplink", R.id.SettingsPage);
                mContext.startActivity(intent);
                break;
            case R.id.pro_container:
            case R.id.imgProText:
            case R.id.imgPro:
                if (!PurchaseManager.getInstance().isProUser())
                    mContext.launchProPage(false);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding lives as long as the fragment. On later calls the saved view is reused, and
        // its current parent is asked to drop mView before the root is returned, because a view
        // can belong to only one parent.
        if (binding == null) {
            binding = LayoutHomeBinding.inflate(LayoutInflater.from(mContext));
            binding.imgLeftMenu.setOnClickListener(this);
            binding.imgPro.setOnClickListener(this);
            binding.imgProText.setOnClickListener(this);
            handleToolCreations();
            // When a deeplink URL is set, image selection is dispatched on the main looper 500 ms
            // later.
            if (BrinoToApplication.getInstance().getDeeplinkUrl() != null)
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContext.dispatchImageSelectionIntent();
                    }
                }, 500);
        } else {
            if (binding.getRoot().getParent() != null) {
                ((ViewGroup) binding.getRoot().getParent()).removeView(mView);
            }
        }
        UtilsKt.loadInterstitialAds(R.string.interstitial_ads1, mContext);
        // In the first session the invitee listener is added and the badge is drawn here. In later
        // sessions only the referrer listener is added, and the badge is drawn later by
        // refreshData, onPurchaseChange or onResponse.
        if (BaseApplication.mSessionCounter == 0) {
            addInviteeReferEarnListeners();
            setProImageText();
        } else {
            addReferEarnListeners();
        }
        // Registered so onResponse can redraw the badge when referral history arrives; onDestroy
        // clears it.
        ReferralFeedManager.getInstance().setReferEarnHistoryListener(this);
        // Replaced on every onCreateView, after the referral listeners have been added.
        handler = new Handler();
        lightxObservableFloat = new LightxObservableFloat(handler);
        return binding.getRoot();
    }

    @Override
    protected boolean isParentFragment() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DfpAdLoader.getInstance().cancelAdRequest(getClass().getName());
        ReferralFeedManager.getInstance().setReferEarnHistoryListener(null);
        if (referralInviteeCallback != null) {
            ReferralFeedManager.getInstance().getItemInviteeObservable().removeOnPropertyChangedCallback(referralInviteeCallback);
        }
        if (referralRefererCallback != null) {
            ReferralFeedManager.getInstance().getItemReferrerObservable().removeOnPropertyChangedCallback(referralRefererCallback);
        }
        if (toolsUtils != null && onPropertyChangedCallback != null) {
            toolsUtils.getLightxObservableField().removeOnPropertyChangedCallback(onPropertyChangedCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onPurchaseChange() {
        super.onPurchaseChange();
        setProImageText();
        refreshHomePageData();
    }

    @Override
    public void onRefresh() {
        if (Utils.hasInternetAccess()) {
            isPullToRefresh = true;
            refreshHomePageData();
        } else {
            binding.recyclerView.stopRefreshing();
            mContext.showNetworkErrorAlert();
        }
    }

    @Override
    public void onResponse(ReferralSubscriptionHistory referralSubscriptionHistory) {
        Log.e("test", "onResponse(ReferralSubscriptionHistory history)");
        setProImageText();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isPaused) {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mAdapter.notifyItemChanged(0);
            }
        }
        isPaused = false;
    }

    private void refreshHomePageData() {
        toolsUtils.refreshHomePageData();
    }

    /**
     * isReferee selects the invitee variant of the dialog. The positive button adds no action of
     * its own, and the dialog is shown on the child fragment manager under its class name as tag.
     */
    private void showReferEarnAnimatedPopup(boolean isReferee) {
        ReferEarnDialogListener popv = new ReferEarnDialogListener(mContext);
        popv.setInvitee(isReferee);
        popv.setPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        popv.show(getChildFragmentManager(), ReferEarnDialogListener.class.getName());
    }

    /**
     * The first call sets up the list: a vertical layout, an adapter given the current count and
     * this fragment as item source, and the refresh listener. Later calls only update the
     * adapter's count. Both paths then refresh the ad.
     */
    private void updateView() {
        if (mAdapter == null) {

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            mAdapter = new BrinotoRecyclerAdapter();
            mAdapter.setParamaters(getCount(), this);
            binding.recyclerView.setAdapter(mAdapter);
            binding.recyclerView.setOnRefreshListener(this);
            // With clipToPadding false and 80 dp of bottom padding, rows draw through the padding
            // area, so the last row can scroll 80 dp above the bottom edge.
            binding.recyclerView.getRecyclerView().setClipToPadding(false);
            binding.recyclerView.getRecyclerView().setPadding(0, 0, 0, Utils.dp2px(mContext, 80));
            binding.progressBar.setVisibility(View.GONE);
        } else  {
            mAdapter.updateCount(getCount());
        }
        loadAd();
    }
}
