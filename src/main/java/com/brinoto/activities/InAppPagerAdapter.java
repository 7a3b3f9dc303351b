/*
 * Builds the pages of an in-app notification carousel for a ViewPager. The constructor reads the
 * host InappPopUpActivity's notification data, preferring the update payload over the regular one.
 * It wraps each item of the first notification in an Item. instantiateItem then inflates one card
 * per position, sizes the card, image and video views to a box that fits both the screen width and
 * the height passed in, and loads an image with Glide. Each page view is stored back on its Item
 * so callers can reach it through getView.
 */
package com.brinoto.activities;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.brinoto.R;
import com.brinoto.models.InAppNotificationData;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.util.Utils;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class InAppPagerAdapter extends PagerAdapter {

    /**
     * Height-to-width factor of a card: a card 936 px wide gets a height of (int)(936 * 1.3333334)
     * = 1248.
     */
    public static final float inAppItemRatioConstant = 1.3333334F;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Filled once in the constructor; its size is the page count, and its entries also hold each
     * page's inflated view.
     */
    private ArrayList<Item> arrView;
    /**
     * Adds a second side margin to the card width when set; it only affects pages instantiated
     * after setViewTypeTwo is called.
     */
    private boolean isViewTypeTwo;
    int viewType = 0;

    /**
     * Height limit in pixels for a card; a card whose width-derived height is larger is shrunk to
     * fit.
     */
    private int actualAvailableHeight;
    public InAppPagerAdapter(Context mContext,int actualAvailableHeight) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arrView = new ArrayList<Item>();
this.actualAvailableHeight=actualAvailableHeight;

        InAppNotificationData inAppNotificationData = null;
        // The context must be an InappPopUpActivity, since every branch casts it. Update data wins
        // when both payloads are present. Both getters return null unless the first notification
        // has at least one item, so get(0) here reads an existing notification.
        if (((InappPopUpActivity) mContext).getInAppUpdateData() != null && ((InappPopUpActivity) mContext).getInAppUpdateData().isAvailable()) {
            viewType=((InappPopUpActivity) mContext).getInAppUpdateData().getBody().getInAppNotifications().get(0).getViewType();
            inAppNotificationData = ((InappPopUpActivity) mContext).getInAppUpdateData();
        } else if (((InappPopUpActivity) mContext).getInAppData() != null && ((InappPopUpActivity) mContext).getInAppData().isAvailable()) {
            viewType=((InappPopUpActivity) mContext).getInAppData().getBody().getInAppNotifications().get(0).getViewType();
            inAppNotificationData = ((InappPopUpActivity) mContext).getInAppData();
        }

        // With neither payload available, the list stays empty and getCount returns 0. Only the
        // items of the first notification become pages, in their given order.
        if (inAppNotificationData != null && inAppNotificationData.isAvailable()) {
            if (inAppNotificationData.getBody().getInAppNotifications().get(0).items.size() > 0) {
                for (InAppNotificationData.Item log : inAppNotificationData.getBody().getInAppNotifications().get(0).items) {
                    arrView.add(new Item(log));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return arrView != null ? arrView.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching because the view is added to the container below, after
        // sizing.
        View view = inflater.inflate(R.layout.inapp_carousel_view_item, container, false);
        view.setForegroundGravity(Gravity.CENTER);
        final Item item = arrView.get(position);
        AppCompatImageView imgMain = view.findViewById(R.id.imgMain);

        ScalableVideoView bgVideoView = view.findViewById(R.id.bgVideoView);
        bgVideoView.setVisibility(View.GONE);
        try {
            int bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
            int leftMargin1 = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
            // Width is the screen width minus a 24dp margin on each side, plus another 24dp per
            // side in view type two. If 24dp is 72 px on a 1080 px screen, the width is 1080 -
            // 2*72 = 936, or 1080 - 2*(72+72) = 792 in view type two.
            int inappItemWidth = Utils.getScreenWidth(mContext) - (2 * (bottomMargin + (isViewTypeTwo ? leftMargin1 : 0)));
            int inappItemHeight = (int) (inappItemWidth * inAppItemRatioConstant);

            // When the box is taller than the available height, the height is capped and the width
            // is derived from it. A height of 1248 against a limit of 1000 gives a width of
            // (int)(1000 / 1.3333334) = 749 and a height of 1000.
            if (inappItemHeight>actualAvailableHeight){
                inappItemWidth = (int) (actualAvailableHeight/inAppItemRatioConstant);
                inappItemHeight = actualAvailableHeight;

            }

            // Video items are shown only as their poster (drawable2) in the image view; the video
            // view stays hidden as set above. A video item with a null drawable1 takes the image
            // branch instead.
            if (item.getDrawable1() != null && item.contentType.equals("video")) {
                ViewGroup.LayoutParams bgVideoViewLayoutParams = bgVideoView.getLayoutParams();
                bgVideoViewLayoutParams.height = inappItemHeight;
                bgVideoViewLayoutParams.width = inappItemWidth;

                ViewGroup.LayoutParams imgMainLayoutParams = imgMain.getLayoutParams();
                imgMainLayoutParams.height = inappItemHeight;
                imgMainLayoutParams.width = inappItemWidth;

                imgMain.setLayoutParams(bgVideoViewLayoutParams);

                Utils.getScreenHeight(mContext);
                Utils.dpToPx(40);
                bgVideoView.setLayoutParams(bgVideoViewLayoutParams);

                imgMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The card container's layout params are changed in place to the same size, so the
                // card wraps the image exactly.
                ViewGroup.LayoutParams params = view.findViewById(R.id.cardAspect).getLayoutParams();
                params.width = inappItemWidth;

                ViewGroup.LayoutParams params2 = view.findViewById(R.id.cardAspect).getLayoutParams();
                params2.height = inappItemHeight;

                // Video items show their poster image
                Glide.with(mContext)
                        .load(arrView.get(position).getDrawable2())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgMain);
            } else {

                ViewGroup.LayoutParams bgVideoViewLayoutParams = bgVideoView.getLayoutParams();
                bgVideoViewLayoutParams.height = inappItemHeight;
                bgVideoViewLayoutParams.width = inappItemWidth;

                imgMain.setLayoutParams(bgVideoViewLayoutParams);
                ViewGroup.LayoutParams imgMainLayoutParams = imgMain.getLayoutParams();
                imgMainLayoutParams.height = inappItemHeight;
                imgMainLayoutParams.width = inappItemWidth;

                imgMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgMain.setLayoutParams(bgVideoViewLayoutParams);

                ViewGroup.LayoutParams params = view.findViewById(R.id.cardAspect).getLayoutParams();
                params.width = inappItemWidth;

                ViewGroup.LayoutParams params2 = view.findViewById(R.id.cardAspect).getLayoutParams();
                params2.height = inappItemHeight;

                // Non-video items load their content URL (drawable1) with a cross-fade.
                Glide.with(mContext)
                        .load(arrView.get(position).getDrawable1())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgMain);

                imgMain.setVisibility(View.VISIBLE);
                bgVideoView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(view);
        // Stores the page view so getView(position) can return it; the stored reference stays
        // after destroyItem removes the view from the container.
        arrView.get(position).setView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: items are always recreated
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Each page is keyed by its own view, because instantiateItem returns the view itself.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Item getItem(int pos) {
        return arrView.get(pos);
    }

    /**
     * Returns null for a position whose page has not been instantiated yet.
     */
    public View getView(int position) {
        return arrView.get(position).getView();
    }

    public ArrayList<Item> getOnBoardList() {
        return arrView;
    }

    public void setViewTypeTwo(boolean viewType) {
        this.isViewTypeTwo = viewType;
    }

    /**
     * Data for one carousel page. The notification constructor copies the content URL, poster,
     * title, text, content type and deep-link fields, and leaves deeplink, tutorial and rawVideoId
     * null.
     */
    public static class Item {

        String drawable1, drawable2, title, desc, deeplink, tutorial,rawVideoId = null;
        public String contentType,queryParam,deeplinkUrl,deeplinkMessage;
        View view;

        public Item(String drawable1, String drawable2, String title, String desc, String deeplink, String tutorial) {

            this.drawable1 = drawable1;
            this.drawable2 = drawable2;
            this.title = title;
            this.desc = desc;
            this.deeplink = deeplink;
            this.tutorial = tutorial;
        }

        public Item(String drawable1, String title, String desc, String rawVideoId) {

            this.drawable1 = drawable1;
            this.title = title;
            this.desc = desc;
            this.rawVideoId = rawVideoId;
        }

        /**
         * drawable1 takes the content URL and drawable2 the poster, which is what instantiateItem
         * loads for video items.
         */
        public Item(InAppNotificationData.Item item) {

            this.drawable1 = item.contentUrl;
            this.drawable2 = item.poster;
            this.title = item.title;
            this.desc = item.text;
            this.queryParam=item.queryParam;
            this.deeplinkUrl=item.deeplinkUrl;
            this.deeplinkMessage=item.deeplinkMessage;
            this.contentType = item.contentType;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getDeeplinkMessage() {
            return deeplinkMessage;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public String getDesc() {
            return desc;
        }

        public String getDrawable1() {
            return drawable1;
        }

        public String getDrawable2() {
            return drawable2;
        }

        public String getQueryParam() {
            return queryParam;
        }

        public String getRawVideoId() {
            return rawVideoId;
        }

        public String getTitle() {
            return title;
        }

        public String getTutorial() {
            return tutorial;
        }

        public View getView() {
            return view;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDrawable1(String drawable1) {
            this.drawable1 = drawable1;
        }

        public void setDrawable2(String drawable2) {
            this.drawable2 = drawable2;
        }

        public void setQueryParam(String queryParam) {
            this.queryParam = queryParam;
        }

        public void setRawVideoId(String rawVideoId) {
            this.rawVideoId = rawVideoId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTutorial(String tutorial) {
            this.tutorial = tutorial;
        }

        public void setView(View view) {
            this.view = view;
        }
    }
}
