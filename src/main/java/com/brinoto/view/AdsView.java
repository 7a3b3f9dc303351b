/*
 * Loads one native ad per list position from one of two ad networks and shows it inside a
 * RecyclerView item, trying the other network once if the first fails. populateAds runs at bind
 * time. The first bind of a position records a pending Config and starts a load. The network
 * callbacks update that Config and ask the fragment to rebind the position. The next bind then
 * wraps the loaded view in a parent layout and adds it to the item. mMap, keyed by adapter
 * position, is the state shared by populateAds, both loaders, their callbacks and clear.
 */
package com.brinoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.brinoto.R;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.login.LoginManager;
import com.brinoto.models.AdsConfig;
import com.brinoto.models.Base;
import com.brinoto.util.FontUtils;

import java.util.concurrent.ConcurrentHashMap;

public class AdsView extends BaseView {

    /**
     * This will keep load request status.
     * Pending(-1),Success(1),Fail(2)
     */
    private ConcurrentHashMap<Integer, Config> mMap = new ConcurrentHashMap<>();

    public AdsView(Context context, BaseFragment fragment) {
        super(context, fragment);
    }

    public AdsView(Context context, BaseFragment fragment, AttributeSet attrs) {
        super(context, fragment, attrs);
    }

    public AdsView(Context context, BaseFragment fragment, AttributeSet attrs, int defStyleAttr) {
        super(context, fragment, attrs, defStyleAttr);
    }

    @Override
    public View getPopulatedView() {
        // Ads are not built here; they reach the screen only through populateAds.
        return null;
    }

    /**
     * Facebook entries hold a rendered NativeAdView rather than an AdMob AdView, so the instanceof
     * test skips them and nativeAd.destroy releases them instead. Emptying the map means the next
     * bind of each position starts a new load.
     */
    public void clear() {
        if (mMap != null) {
            for (Config config : mMap.values()) {
                if (config.adView instanceof AdView) {
                    ((AdView) config.adView).destroy();
                }
                if (config.nativeAd != null) {
                    config.nativeAd.destroy();
                }
            }
            mMap.clear();
        }
    }

    /**
     * Requests an AdMob ad sized 320x300 and reports the outcome only through the listener below.
     * When isFallback is true, this call is already the second network, so a failure ends the
     * attempt.
     */
    private void loadAdMobNativeAd(final ViewGroup containerView, final int position,
                                   final AdsConfig.Ads ads, final boolean isFallback) {
        // Checked again here because a fallback call can come from the other network's callback
        // after ads were turned off.
        if (LoginManager.getInstance().isAdEnabled()) {
            String adMobCode = ads.getAdMobCode();
            final AdView adView = new AdView(mContext);
            adView.setAdUnitId(adMobCode);
            adView.setAdSize(new AdSize(320, 300));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    try {
                        Config config = mMap.get(position);
                        // The status stays 2 while the fallback loads. populateAds treats every
                        // status other than 1 alike, so the item simply stays without an ad.
                        config.loadStatus = 2;//loading failed
                        mMap.put(position, config);
                        //calling secondary ad network
                        if (!isFallback) {
                            // Only a first attempt falls back, so a position makes at most two
                            // requests. For example, admob fails, then fb is tried with isFallback
                            // true, and if fb also fails nothing more is requested.
                            loadFacebookNativeAd(containerView, position, ads, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        Config config = mMap.get(position);
                        config.loadStatus = 1;//loading success
                        // The AdView itself is stored; populateAds later moves it into the item's
                        // wrapper layout.
                        config.adView = adView;
                        mMap.put(position, config);
                        // Refresh the item only if the container still shows this position.
                        if (LoginManager.getInstance().isAdEnabled()) {
                            // populateAds tags the item with the position it currently shows. If
                            // the holder has been reused for another position, the tags differ and
                            // no refresh is sent. The refresh rebinds the item, and that bind sees
                            // status 1 and attaches the view.
                            if (containerView != null && (int) containerView.getTag() == position) {
                                mFragment.notifyItemChanged(position);
                            }
                        } else {
                            // Ads were turned off while loading, so the container is emptied
                            // instead of refreshed.
                            containerView.removeAllViews();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
            });
            // A default request with no extra targeting.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            //load ad
            adView.loadAd(adRequest);
        }
    }

    /**
     * Loading facebook native ad and notify related to view change
     *
     * @param containerView
     * @param position
     * @param ads
     * @param isFallback
     */
    public void loadFacebookNativeAd(final ViewGroup containerView,
                                     final int position, final AdsConfig.Ads ads, final boolean isFallback) {
        if (LoginManager.getInstance().isAdEnabled()) {
            String adCode = ads.getAdCode();
            final NativeAd nativeAd = new NativeAd(mContext, adCode);
            // set the listeners to respond to events
            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        Config config = mMap.get(position);
                        config.loadStatus = 2;//loading failed
                        mMap.put(position, config);
                        //calling secondary ad network
                        if (!isFallback) {
                            // The Facebook side of the same two-step fallback: failing here tries
                            // AdMob once with isFallback true.
                            loadAdMobNativeAd(containerView, position, ads, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        Config config = mMap.get(position);
                        config.loadStatus = 1;//loading success
                        // The template view is stored in adView, so populateAds handles both
                        // networks the same way.
                        config.adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                        // Kept so that clear can destroy the native ad.
                        config.nativeAd = nativeAd;
                        mMap.put(position, config);
                        // Refresh the item only if the container still shows this position.
                        if (LoginManager.getInstance().isAdEnabled()) {
                            if (containerView != null && (int) containerView.getTag() == position) {
                                mFragment.notifyItemChanged(position);
                            }
                        } else {
                            containerView.removeAllViews();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            // Request an ad
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(adListener)
                            .build());
        }
    }

    /**
     * Does nothing for items that are not AdsConfig.Ads. With no entry for the position, it starts
     * a load. With status 1, it attaches the loaded view. With a pending or failed entry, it
     * leaves the item alone.
     */
    public void populateAds(RecyclerView.ViewHolder holder, Base current, final int position) {

        if (!(current instanceof AdsConfig.Ads)) {
            return;
        }
        AdsConfig.Ads ads = (AdsConfig.Ads) current;
        final ViewGroup itemView = (ViewGroup) holder.itemView;

        //if ad key is on.
        if (LoginManager.getInstance().isAdEnabled()) {
            Config config = mMap.get(position);
            AdsViewHolder adsHolder = (AdsViewHolder) holder;
            // Written on every bind while ads are enabled, so the load callbacks can compare it
            // with the position they loaded for.
            adsHolder.itemView.setTag(position);

            //If we have not initiated the creation then only proceed
            //If already pre-loading . No need to create again.
            if (config == null) {
                if (ads != null) {
                    // Inserted before the request so that binds during the load skip starting
                    // another one. With any adServer value other than "admob" or "fb", the entry
                    // stays pending and no load starts.
                    mMap.put(position, new Config());
                    String adServer = ads.getAdServer();
                    if (adServer.equals("admob")) {
                        loadAdMobNativeAd((ViewGroup) adsHolder.itemView, position, ads, false);
                    } else if (adServer.equals("fb")) {
                        loadFacebookNativeAd((ViewGroup) adsHolder.itemView, position, ads, false);
                    }
                }
            } else {
                //If already loaded and No adview has been added to view then only add .
                if (config.loadStatus == 1) {
                    View adView = config.adView;
                    if (itemView.getChildAt(0) != adView) {
                        adsHolder.itemView.setTag(position);
                        // Clears whatever the recycled item showed before the wrapper is added.
                        itemView.removeAllViews();
                        itemView.setVisibility(View.VISIBLE);
                        //Already add then remove.
                        if (config.adView.getParent() != null) {
                            ((ViewGroup) config.adView.getParent()).removeAllViews();
                        }
                        /*Wrap the ad view in the native ad parent layout*/
                        ViewGroup parentLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_nativead_parent, null);
                        ViewGroup parentAdLayout = parentLayout.findViewById(R.id.parentAdLayout);
                        // addView throws if the ad view still has a parent, which is why it was
                        // detached from its previous wrapper first.
                        parentAdLayout.addView(config.adView);
                        // Fonts are applied to the whole wrapper, including the ad's own text
                        // views.
                        FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, parentLayout);
                        itemView.addView(parentLayout);
                    }
                }
            }
        } else {
            // Only the item is emptied; map entries and loaded ads are kept until clear.
            itemView.removeAllViews();
        }
    }

    /**
     * Load state for one position. The outer class reads and writes its fields directly.
     */
    class Config {
        private int loadStatus = -1;//-1 pending,1 Success,2 Fail
        private View adView;
        private NativeAd nativeAd;
    }


    /**
     * populateAds casts its holder to this type, so ad rows must be created with it.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public AdsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
