/*
 * Shows an in-app message inside InappPopUpActivity as a paged card with a title, subtitle, action
 * button and close button. The data and layout depend on viewType: 1 uses the activity's in-app
 * data and inflates only when that data is available, and 2 uses its update data with a smaller
 * layout. After layout, a posted task sizes the ViewPager, creates the adapter and fills arrView.
 * onPageSelected then reads arrView, copies the page's texts onto the views and stores the current
 * Item as the button's tag. onPageSelected also starts or stops video. onClick reads that tag to
 * return a deeplink result to the activity and finish it.
 */
package com.brinoto.models;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.brinoto.R;
import com.brinoto.activities.InAppPagerAdapter;
import com.brinoto.activities.InappPopUpActivity;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.managers.AudioStreamWorkerTask;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.util.Utils;
import com.brinoto.view.CirclePageIndicator;


import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;


public class InAppDialogFragment extends AppBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Supplies the first notification's background, texts, items count and notification id.
     */
    private InAppNotificationData inAppNotificationData = null;
    private CirclePageIndicator mPagerIndicator = null;
    private InAppPagerAdapter mViewPagerAdapter = null;
    private ViewPager mViewPager = null;
    /**
     * Starts as the pager's measured height and is then replaced by the height chosen for the 4:3
     * page.
     */
    private int actualViewPagerHeight;
    /**
     * Must be set before onCreateView runs; values other than 1 and 2 inflate nothing.
     */
    private int viewType = 1;
    private ProgressBar mProgressBar;
    /**
     * Filled only inside the posted layout task, so it is null until that task has run.
     */
    private ArrayList<InAppPagerAdapter.Item> arrView;
    private ScalableVideoView scalableVideoView;
    private TextView onBoardText, onboard_subText, tvGetStart, headerText;
    private ImageView bgImage, btnCancel;

    /**
     * Estimates the screen height left below a 3:2-tall pager that spans the width minus 16dp on
     * each side. For example, with a width of 1080 and 48px for 16dp, (1080 - 96) * 1.5 = 1476, so
     * a 2340 screen leaves 864. A negative result is clamped to 0.
     */
    private int availableBottomHeight() {
        int viewPagerHeight = (Utils.getScreenWidth(mContext) - (2 * Utils.dpToPx(16)));
        viewPagerHeight = (int) (viewPagerHeight * 1.5);

        int availableBottomHeight = Utils.getScreenHeight(mContext) - viewPagerHeight;
        if (availableBottomHeight > 0)
            return availableBottomHeight;
        return 0;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Makes the host window and its decor view transparent so that only the card is drawn over
        // the screen behind it.
        Window window = mContext.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.getDecorView().setBackgroundResource(android.R.color.transparent);

        if (mView == null) {
            if (viewType == 2) {
                // Casts the host to InappPopUpActivity, so this fragment can only be attached to
                // that activity.
                inAppNotificationData = ((InappPopUpActivity) mContext).getInAppUpdateData();
                mView = inflater.inflate(R.layout.inapp_onboard_small, null, false);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.findViewById(R.id.parent_container).getLayoutParams();
                int minHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_196dp);
                // Uses larger margins (screen/12) when at least dimen_196dp fits below the pager,
                // and smaller ones (screen/18) otherwise. A 2340 screen height gives 195 or 130.
                int margin = availableBottomHeight() >= minHeight ? 12 : 18;
                int layoutMarginVertical = Utils.getScreenHeight(mContext) / margin;
                int layoutMarginHorizontal = Utils.getScreenWidth(mContext) / margin;
                params.setMargins(layoutMarginHorizontal, layoutMarginVertical, layoutMarginHorizontal, layoutMarginVertical);
            } else if (viewType == 1) {
                inAppNotificationData = ((InappPopUpActivity) mContext).getInAppData();
                // With no available data mView stays null, and onCreateView returns null.
                if (inAppNotificationData != null && inAppNotificationData.isAvailable()) {
                    mView = inflater.inflate(R.layout.inapp_page, null, false);
                }

            }
            if (mView != null) {
                mView.findViewById(R.id.viewPager).setVisibility(View.VISIBLE);
                mProgressBar = mView.findViewById(R.id.progressBar);

                // Size the pager and attach the adapter once the layout has been measured
                mView.post(() -> {
                    int bottomHeight = mView.findViewById(R.id.cl_bottom_layout).getLayoutParams().height;
                    actualViewPagerHeight = mView.findViewById(R.id.viewPager).getHeight();
                    mViewPagerAdapter = new InAppPagerAdapter(mContext, actualViewPagerHeight);
                    mViewPagerAdapter.setViewTypeTwo(viewType == 2);
                    mViewPager = mView.findViewById(R.id.viewPager);

                    // The page width is the screen width less two dimen_24 gutters for layout 1,
                    // or four for layout 2.
                    int width = Utils.getScreenWidth(getActivity()) - (viewType == 2 ? 4 : 2) * (int) getResources().getDimensionPixelSize(R.dimen.dimen_24);

                    // Sets a 4:3 page height and shrinks both sides to fit the pager. For example,
                    // a width of 960 wants a height of 1280; if the pager is 1100 tall, the page
                    // becomes 1100 by 825.
                    int height = (int) (width * (4f / 3));
                    if (height > actualViewPagerHeight) {
                        height = (int) actualViewPagerHeight;
                        width = (int) (height / (4f / 3));
                    }
                    actualViewPagerHeight = (int) height;

                    // Centres the narrowed page. For example, with a screen width of 1080,
                    // dimen_24 of 72 and a width of 825, layout 1 gets (1080 - 897) / 2 = 91 on
                    // each side; only layout 1 applies this padding.
                    int margin = (int) (Utils.getScreenWidth(getActivity()) - (width + (viewType == 2 ? 2 : 1) * (int) getResources().getDimensionPixelSize(R.dimen.dimen_24))) / 2;
                    if (viewType == 1) {
                        mView.findViewById(R.id.viewPager).setPadding(margin, 0, margin, 0);
                    }
                    mView.findViewById(R.id.viewPager).getLayoutParams().height = actualViewPagerHeight;

                    mPagerIndicator = (CirclePageIndicator) mView
                            .findViewById(R.id.pagerIndicator);

                    arrView = mViewPagerAdapter.getOnBoardList();
                    mViewPager.setAdapter(mViewPagerAdapter);
                    mPagerIndicator.setupWithViewPager(mViewPager);
                    mPagerIndicator.addOnPageChangeListener(this);

                    // The dots show only when there is more than one item; INVISIBLE keeps their
                    // space in the layout.
                    mPagerIndicator
                            .setVisibility((inAppNotificationData.getItemsCount() > 1) ? View.VISIBLE
                                    : View.INVISIBLE);

                    if (null != mViewPagerAdapter
                            && mViewPagerAdapter.getCount() > 0) {
                        // Sets up the first page by hand, because selecting the initial page
                        // through setAdapter does not reach this listener.
                        onPageSelected(0);
                    }

                });
                onBoardText = mView.findViewById(R.id.onboard_text);
                onboard_subText = mView.findViewById(R.id.onboard_subText);
                bgImage = mView.findViewById(R.id.bgImage);
                tvGetStart = mView.findViewById(R.id.tv_get_started);
                btnCancel = mView.findViewById(R.id.btnCancel);
                headerText = mView.findViewById(R.id.headerText);
                tvGetStart.setVisibility(View.VISIBLE);
                tvGetStart.setOnClickListener(this);
                btnCancel.setOnClickListener(this);

                // On first creation the posted task has not run yet, so arrView is still null here
                // and the texts come from the notification data below.
                if (null != arrView) {
                    onBoardText.setText(arrView.get(0).getTitle());
                    tvGetStart.setTag(arrView.get(0));
                }

                if (inAppNotificationData != null) {
                    if (viewType == 1) {
                        // Layout 1 cross-fades in the first notification's background image;
                        // layout 2 clears the image instead.
                        Glide.with(mContext)
                                .load(inAppNotificationData.getBody()
                                        .getInAppNotifications()
                                        .get(0).backgroundImage)
                                .transition(DrawableTransitionOptions.withCrossFade()).into(bgImage);
                    } else if (viewType == 2) {
                        bgImage.setImageBitmap(null);
                    }
                    // Fills the texts only when the first notification has at least one item, and
                    // reads the texts from item 0.
                    if (inAppNotificationData != null && inAppNotificationData.isAvailable() && inAppNotificationData.getBody().getInAppNotifications()
                            .get(0).items != null && inAppNotificationData.getBody().getInAppNotifications()
                            .get(0).items.size() > 0) {
                        onBoardText.setText(inAppNotificationData.getBody().getInAppNotifications()
                                .get(0).items.get(0).title);
                        onboard_subText.setText(inAppNotificationData.getBody().getInAppNotifications()
                                .get(0).items.get(0).text);
                        headerText.setText(inAppNotificationData.getBody().getInAppNotifications().get(0).getHeaderText());
                        tvGetStart.setText(inAppNotificationData.getBody().getInAppNotifications().get(0).items.get(0).deeplinkMessage);
                        onBoardText.setText(inAppNotificationData.getBody().getInAppNotifications().get(0).getItems().get(0).title);
                    }
                }
            }
        } else {
            // A reused view is detached from its old parent, because a View can only be added to
            // one parent.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Stays -1 until the first page is selected; the button's analytics label uses it.
     */
    int currentFragmentIndex = -1;

    @Override
    public void onPageSelected(final int arg0) {
        mProgressBar.setVisibility(View.GONE);
        // Video pages start playback; any other page stops a running video so that it does not
        // keep playing unseen.
        if (arrView.get(arg0).contentType.equals("video")) {
            startAnimation(mViewPagerAdapter.getView(arg0), mViewPagerAdapter.getItem(arg0));
        } else {
            if (scalableVideoView != null) {
                try {
                    scalableVideoView.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The tag carries the current page's Item to onClick.
        tvGetStart.setTag(arrView.get(arg0));

        if (null != arrView) {
            onBoardText.setText(arrView.get(arg0).getTitle());
            onboard_subText.setText(arrView.get(arg0).getDesc());
            tvGetStart.setText(arrView.get(arg0).getDeeplinkMessage());
        }
        currentFragmentIndex = arg0;
    }

    /**
     * Stops any earlier video and switches scalableVideoView to this page's video view. While the
     * spinner runs, it shows getDrawable2() as a placeholder and fetches getDrawable1() through
     * AudioStreamWorkerTask. On success, the player reads from the returned stream's file
     * descriptor, loops the video at half speed and hides the spinner.
     */
    private void startAnimation(View view, InAppPagerAdapter.Item item) {
        if (view == null) return;
        mProgressBar.setVisibility(View.VISIBLE);

        if (scalableVideoView != null) {
            try {
                scalableVideoView.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            scalableVideoView = view.findViewById(R.id.bgVideoView);
            final AppCompatImageView imgMain = view.findViewById(R.id.imgMain);

            imgMain.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getDrawable2())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(imgMain);


            String videoPath = item.getDrawable1();

            AudioStreamWorkerTask mediaCache = new AudioStreamWorkerTask(mContext, new AudioStreamWorkerTask.OnCacheCallback() {
                @Override
                public void onSuccess(final FileInputStream fileInputStream) {
                    if (fileInputStream != null) {
                        try {
                            try {
                                // The inner finally closes the stream whether or not setDataSource
                                // throws.
                                scalableVideoView.setDataSource(fileInputStream.getFD());
                            } finally {
                                fileInputStream.close();
                            }
                            scalableVideoView.prepareAsync(
                                    new MediaPlayer.OnPreparedListener() {
                                        public void onPrepared(
                                                MediaPlayer mediaPlayer) {
                                            try {
                                                scalableVideoView.setLooping(true);
                                                scalableVideoView.start();
                                                scalableVideoView.setVisibility(View.VISIBLE);
                                                mProgressBar.setVisibility(View.GONE);

                                                // Slows playback to 0.5x by replacing the speed in
                                                // the player's current PlaybackParams.
                                                PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(0.5f);
                                                mediaPlayer.setPlaybackParams(params);
                                                // Hide the placeholder image shortly after playback starts
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        imgMain.setVisibility(View.GONE);
                                                    }
                                                }, 500);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } catch (IOException | IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null stream only logs, so the spinner stays visible on that page.
                        Log.e(getClass().getSimpleName() + ".MediaPlayer", "fileDescriptor is not valid");
                    }
                }

                @Override
                public void onError() {
                    Log.e(getClass().getSimpleName() + ".MediaPlayer", "Can't play audio file");
                }
            });
            mediaCache.execute(videoPath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Every analytics label is prefixed with the first notification's id, for example
        // "<id>-<cancelled text>".
        String notificationId = inAppNotificationData.getBody().getInAppNotifications().get(0).getNotificationId();
        int i = view.getId();
        if (i == R.id.btnCancel) {
            FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_in_app), notificationId + "-" + mContext.getResources().getString(R.string.ga_id_cancelled),
                    mContext.getResources().getString(R.string.ga_in_app));
            // Leaves through the activity's back handling, so no deeplink result is set here.
            mContext.onBackPressed();
        } else if (i == R.id.tv_get_started) {
            FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_in_app), notificationId + "-" + mContext.getResources().getString(R.string.ga_id_tapped_pageno) + "-" + currentFragmentIndex,
                    mContext.getResources().getString(R.string.ga_in_app));
            // Does nothing if no Item tag has been set yet.
            if (tvGetStart.getTag() instanceof InAppPagerAdapter.Item) {
                InAppPagerAdapter.Item item = (InAppPagerAdapter.Item) tvGetStart.getTag();
                Intent returnIntent = new Intent();
                // An empty link returns param2 "cancel". An empty but non-null link still sets an
                // empty Uri as the data; a null link leaves the data unset.
                if (TextUtils.isEmpty(item.deeplinkUrl)) {
                    returnIntent.putExtra("param2", InAppQueryParam.cancel.name());
                    if (item.deeplinkUrl != null)
                        returnIntent.setData(Uri.parse(item.deeplinkUrl));
                } else {
                    returnIntent.putExtra("param2", item.queryParam);
                    returnIntent.setData(Uri.parse(item.deeplinkUrl));
                }
                // RESULT_OK is returned in both branches; the caller tells them apart by param2
                // and the data Uri.
                mContext.setResult(Activity.RESULT_OK, returnIntent);
                mContext.finish();
            }
        }
    }


    /**
     * The constant names are passed as the "param2" string values.
     */
    public enum InAppQueryParam {
        inapp, cancel;
    }

    @Override
    public String getScreenName() {
        return "InAppScreen";
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
