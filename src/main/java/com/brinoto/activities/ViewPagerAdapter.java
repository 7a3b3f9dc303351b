/*
 * Pages a fixed five-step onboarding carousel in which each page shows a raw video over a preview
 * image sized to 60% of the screen height, a title, a description, a next control, a row of five
 * dot indicators with the page's own dot selected, and a bottom ad slot. The next control reports
 * its page index to a listener registered through setNextCLickListener. Page 0 shows a native ad
 * template and switches to the banner container if that ad fails to load; every other page shows
 * only the banner container. Inflated page views are kept per item so callers can fetch a page's
 * view, next button or banner container by position.
 */
package com.brinoto.activities;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.brinoto.R;
import com.brinoto.admob.UtilsKt;
import com.brinoto.admob.mynative.TemplateView;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.scalablevideo.ScalableType;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Five items whose index is the page position.
     */
    private Item[] arrView;
    private int mCurrent = 0;
    /**
     * Null until setNextCLickListener is called; next taps are ignored while it is null.
     */
    private Interfaces.OnItemClickListener mListener = null;
    /**
     * Overwritten by setBottomsAds for every page, so it refers to the most recently instantiated
     * page's indicator row.
     */
    private LinearLayout indicatorLayout;
    private List<ImageView> indicatorList;
    private int actualAvailableHeight;
    private ArrayList<ViewPagerAdapter.Item> arraView;

    public ViewPagerAdapter(Context context, AppBaseFragment fragment) {

        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arrView = new Item[5];
        arrView[0] = new Item(R.raw.onboard1, R.drawable.onboard1, R.string.string_motionart, R.string.onboard_desc_motionart);
        arrView[1] = new Item(R.raw.onboard2, R.drawable.onboard2, R.string.string_animate, R.string.onboard_desc_animate);
        arrView[2] = new Item(R.raw.onboard3, R.drawable.onboard3, R.string.pin_mask, R.string.onboard_desc_mask);
        arrView[3] = new Item(R.raw.onboard4, R.drawable.onboard4, R.string.string_geometry, R.string.onboard_desc_geometry);
        arrView[4] = new Item(R.raw.onboard5, R.drawable.onboard5, R.string.string_camera_fx, R.string.onboard_desc_overlay);
    }

    @Override
    public int getCount() {

        return arrView.length;
    }


    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

    /**
     * Returns null for a page the pager has not instantiated yet.
     */
    public FrameLayout getNativeContainer(int position) {
        if (arrView[position].view != null) {
            return (FrameLayout) arrView[position].view.findViewById(R.id.bannerAdLayout);
        } else {
            return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.carousel_view_item, container, false);

        final ImageView imageView = view.findViewById(R.id.imageView);
        final ScalableVideoView scalableVideoView = view.findViewById(R.id.bgVideoView);


        try {
            // Example: a 2000 px screen gives a 1200 px height. The cast requires the video view's
            // parent to be a RelativeLayout. The one params object is applied to both image and
            // video, so they share this height and the layout's width.
            int height = (int) (Utils.getScreenHeight(mContext) * 0.6F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scalableVideoView.getLayoutParams();
            params.height = height;
            imageView.setLayoutParams(params);

            imageView.setImageResource(arrView[position].drawableId);

            scalableVideoView.setRawData(arrView[position].rawVideoId);

            scalableVideoView.setLayoutParams(params);
            // Center crop fills the box and trims whichever video dimension overflows.
            scalableVideoView.setScalableType(ScalableType.CENTER_CROP);

        } catch (IOException e) {
            e.printStackTrace();
        }


        TextView title = view.findViewById(R.id.txtTitle);
        TextView desc = view.findViewById(R.id.txtDesc);

        title.setText(mContext.getResources().getString(arrView[position].title));
        desc.setText(mContext.getResources().getString(arrView[position].desc));

        TextView nextView = view.findViewById(R.id.txtNext);
        // The tag carries the page index, so tapping next on page 2 calls onItemClick(2).
        nextView.setTag(position);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentTag = (int) v.getTag();
                if (mListener != null) {
                    mListener.onItemClick(currentTag);
                }
            }
        });
        FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_BOLD, title);
        FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, desc);

        container.addView(view);
        // Stored so getView, getNextClick and getNativeContainer can find this page later.
        arrView[position].view = view;
        setBottomsAds(view, position);
        return view;
    }

    public void setNativeAds(View view) {
    }


    /**
     * Rebuilds this page's own indicator row with five dots, a count matching the five items, then
     * highlights the dot for this position before choosing which ad view to show.
     */
    public void setBottomsAds(View rootView, int position) {

        indicatorLayout = rootView.findViewById(R.id.indicator_layout);
        indicatorList = new ArrayList<>();

        setupIndicators(5);
        setCurrentIndicator(position);

        final TemplateView my_template = rootView.findViewById(R.id.templateView);
        final FrameLayout bannerContainerLayout = rootView.findViewById(R.id.bannerAdLayout);

        // On page 0, the banner stays hidden while the native ad loads; a failed load swaps to the
        // banner container, and a loaded ad keeps the template visible.
        if (position == 0) {
            my_template.setVisibility(View.VISIBLE);
            bannerContainerLayout.setVisibility(View.GONE);


            UtilsKt.loadSmallMediumSizeNativeAds(mContext, R.string.small_medium_native_ads_live, my_template, new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d("pixa-test", "loadSmallMediumSizeNativeAds:- ad closed");

                }

                @Override
                public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    if (mContext instanceof SearchActivity) {
                        boolean isOnBoardFragment = ((SearchActivity) mContext).getCurrentFragment() instanceof OnBoardFragment;
                    }
                    my_template.setVisibility(View.GONE);
                    bannerContainerLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    my_template.setVisibility(View.VISIBLE);
                    bannerContainerLayout.setVisibility(View.GONE);

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.d("pixa-test", "loadSmallMediumSizeNativeAds:- ad opened");

                }

            });
        } else {
            // Other pages show the banner container; nothing is loaded into it here, and
            // getNativeContainer lets callers reach it.
            my_template.setVisibility(View.GONE);
            bannerContainerLayout.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup v, int pos, Object arg2) {

        v.removeView((View) arg2);
    }

    public void setCurrent(int pos) {

        mCurrent = pos;
    }

    public View getNextClick(int position) {
        // Needs the page to have been instantiated, since the stored view is used without a null
        // check.
        return arrView[position].view.findViewById(R.id.txtNext);
    }

    public View getView(int pos) {

        return arrView[pos].view;
    }

    public int getRawData(int pos) {

        return arrView[pos].rawVideoId;
    }

    public void setNextCLickListener(Interfaces.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Clears both the list and the layout first so repeated calls do not add extra dots; the end
     * margin of 16 is in pixels.
     */
    private void setupIndicators(int count) {
        indicatorList.clear();
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.carousel_indicator_item);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParam.setMarginEnd(16);
            imageView.setLayoutParams(layoutParam);
            indicatorList.add(imageView);
            indicatorLayout.addView(imageView);
        }


    }

    /**
     * Selects the dot at index and resets all others; an index outside the list leaves every dot
     * unselected.
     */
    private void setCurrentIndicator(int index) {
        for (int i = 0; i < indicatorList.size(); i++) {
            if (i == index) {
                indicatorList.get(i).setImageResource(R.drawable.carousel_indicator_item_selected);
            } else {
                indicatorList.get(i).setImageResource(R.drawable.carousel_indicator_item);
            }
        }

    }


    /**
     * Holds a page's raw video, image, title and description resource ids, plus the view filled in
     * by instantiateItem.
     */
    public static class Item {

        int rawVideoId;
        int drawableId;
        int title;
        int desc;
        View view;

        public Item(int rawVideoId, int drawableId, int title, int desc) {

            this.rawVideoId = rawVideoId;
            this.drawableId = drawableId;
            this.title = title;
            this.desc = desc;

        }
    }
}
