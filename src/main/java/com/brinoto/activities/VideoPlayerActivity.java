/*
 * Shows a horizontally paged carousel of eight feature tutorials; each page holds a muted looping
 * raw video over a preview image, a title, a description and a button to watch the matching online
 * video. onCreate builds the pager and adapter, reads the starting page from the "param" extra,
 * and after 200 ms either starts the video on page 0 or jumps to the requested page, letting
 * onPageSelected start it. Only one ScalableVideoView is tracked at a time: each selection stops
 * the previous one and prepares the new page's view, and onPause and onResume pause and resume it.
 * The nested adapter keeps each inflated page view so the activity can find a page's video view by
 * position.
 */
package com.brinoto.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinoto.R;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.youtube.YoutubeActivity;

import java.io.IOException;

public class VideoPlayerActivity extends AppBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ViewPager mViewPager = null;
    private ViewPagerAdapter mViewPagerAdapter = null;
    private TextView tvActionBarTitle;
    private Bitmap mBitmap;
    /**
     * Video view of the most recently started page; null until startAnimation first succeeds.
     */
    private ScalableVideoView scalableVideoView;

    /**
     * Starting page index from the intent; 0 when the extra is absent.
     */
    private int param = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player_view);
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(this);

        mViewPagerAdapter = new ViewPagerAdapter(this, this);
        mViewPager.setAdapter(mViewPagerAdapter);

        param = getIntent().getIntExtra("param", 0);

        mBitmap = BrinoToApplication.getInstance().getCurrentBitmap();

        blurBackground();

        mViewPager.setClipToPadding(false);
        // With clipToPadding off, neighbouring pages show inside the side padding. If dpToPx(25)
        // returns 50, each side gets 100 px of padding and pages are 50 px apart.
        int nextItemVisibleWidth = Utils.dpToPx(25);
        int pageMarginPx = nextItemVisibleWidth;
        mViewPager.setPadding(2 * pageMarginPx, 0, 2 * pageMarginPx, 0);
        mViewPager.setPageMargin(pageMarginPx);

        tvActionBarTitle = findViewById(R.id.title);
        FontUtils.setFont(VideoPlayerActivity.this, FontUtils.Fonts.CUSTOM_FONT_REGULAR,
                tvActionBarTitle);

        findViewById(R.id.btnCancel).setOnClickListener(this);

        // getView returns the view stored by instantiateItem, which is null until the pager has
        // created that page; the posted runnable runs after onCreate returns. Page 0 is already
        // current, so setCurrentItem(0) would not fire onPageSelected, which is why that case
        // starts the video directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (param == 0)
                    startAnimation(mViewPagerAdapter.getView(param), mViewPagerAdapter.getRawData(param), param);
                else
                    mViewPager.setCurrentItem(param);
            }
        }, 200);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {

        // Starts the selected page's video; startAnimation stops the one that was playing.
        mViewPagerAdapter.setCurrent(i);
        startAnimation(mViewPagerAdapter.getView(i), mViewPagerAdapter
                .getRawData(i), i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void changeFragment(AppBaseFragment fragment) {

    }

    private void blurBackground() {
    }

    /**
     * Stops the tracked video first so at most one plays, then prepares the page's video
     * asynchronously and starts it only once the MediaPlayer reports it is ready. If view is null,
     * the lookup throws and the outer catch prints it.
     */
    private void startAnimation(View view, int data, final int position) {

        if (scalableVideoView != null) {
            try {
                scalableVideoView.stop();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            scalableVideoView = view.findViewById(R.id.bgVideoView);
            scalableVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    try {
                        // Positions 5, 6 and 7 play at one third of normal speed; a failure here,
                        // such as on a platform without playback params, is caught below.
                        if (position > 4) {


                            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(0.33f));


                        }
                        scalableVideoView.setLooping(true);
                        // Zero on both channels mutes the clip; the tutorials play silently.
                        mp.setVolume(0, 0);
                        scalableVideoView.start();
                        scalableVideoView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            // Every page's watch button reaches here, because the adapter attaches this activity
            // as their listener; the video id comes from the pager's current item, not from the
            // clicked view.
            case R.id.txtWatchTutorial:
                if (Utils.hasInternetAccess()) {
                    int currentItem = mViewPager.getCurrentItem();
                    // With the YouTube app present, the id is passed to YoutubeActivity under
                    // "video_url_key"; otherwise a watch URL is built from the id and opened in a
                    // custom tab.
                    if (Utils.isYoutubeInstalled(VideoPlayerActivity.this)) {
                        Intent intent = new Intent(VideoPlayerActivity.this, YoutubeActivity.class);
                        intent.putExtra("video_url_key", mViewPagerAdapter.getVideoId(currentItem));
                        startActivity(intent);
                    } else {
                        openChromeTab("http://www.youtube.com/watch?v=" + mViewPagerAdapter.getVideoId(currentItem)
                                , getResources().getString(R.string.tutorials));
                    }
                } else {
                    showNetworkErrorAlert();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when no page video has been started yet.
        if (scalableVideoView != null) {
            scalableVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scalableVideoView != null) {
            scalableVideoView.resume();
        }
    }

    /**
     * Static nested adapter holding eight fixed tutorial items; it reaches the activity only
     * through the passed context and click listener.
     */
    public static class ViewPagerAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        private Item[] arrView;
        private int mCurrent = 0;
        private View.OnClickListener onClickListener;

        public ViewPagerAdapter(Context context, View.OnClickListener listener) {

            mContext = context;
            onClickListener = listener;
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            // The array index is the page position; the activity relies on it for the slow-motion
            // pages (positions above 4) and for the tutorial video id.
            arrView = new Item[8];
            arrView[0] = new Item(R.raw.info1, R.drawable.info1, R.string.string_motion, R.string.info_motion, "_52eCGwjZn4");
            arrView[1] = new Item(R.raw.info2, R.drawable.info2, R.string.string_pin, R.string.info_pin, "uuoGdVUD8Zk");
            arrView[2] = new Item(R.raw.info3, R.drawable.info3, R.string.mask, R.string.info_mask, "UnbGseqZfZM");
            arrView[3] = new Item(R.raw.info5, R.drawable.info5, R.string.string_geometry, R.string.info_geometry, "lFlP3-TCR6A");
            arrView[4] = new Item(R.raw.info4, R.drawable.info4, R.string.speed, R.string.info_speed, "Y3OV37ogAOs");
            arrView[5] = new Item(R.raw.elements_info, R.drawable.info_elements, R.string.string_apng_overlay, R.string.string_new_element, "tbUEZakvUfc");
            arrView[6] = new Item(R.raw.info6, R.drawable.info6, R.string.string_blend_overlay, R.string.info_overlay, "L3rPnXuDs1Q");
            arrView[7] = new Item(R.raw.info7, R.drawable.info7, R.string.string_fx, R.string.info_camera_fx, "y6BG3ioa5a8");
        }

        @Override
        public int getCount() {

            return arrView.length;
        }


        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {

            // Inflated without attaching; it is added to the container further down.
            View view = inflater.inflate(R.layout.info_carousel_view_item, container, false);

            final ImageView imageView = view.findViewById(R.id.imageView);
            final ScalableVideoView scalableVideoView = view.findViewById(R.id.bgVideoView);
            View infoCLick = view.findViewById(R.id.txtWatchTutorial);
            infoCLick.setOnClickListener(onClickListener);

            try {
                // Posting defers sizing until the image view has been laid out; before layout its
                // width and height read as 0.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = imageView.getHeight();
                        int width = imageView.getWidth();
                        float ratio = 1.33F;

                        int videoWidth;
                        int videoHeight;

                        // Fit a 1.33 portrait box inside the image bounds
                        if ((int) (height / ratio) > width) {
                            // Width-limited case, e.g. height 800, width 500: 800 / 1.33 = 601 >
                            // 500, so the box is 500 wide and 665 tall.
                            videoWidth = width;
                            videoHeight = (int) (width * ratio);
                        } else {

                            // Height-limited case, e.g. height 600, width 500: 600 / 1.33 = 451 ≤
                            // 500, so the box is 451 wide and 600 tall.
                            videoWidth = (int) (height / ratio);
                            videoHeight = height;
                        }

                        ViewGroup.LayoutParams params = scalableVideoView.getLayoutParams();
                        params.height = videoHeight;
                        params.width = videoWidth;


                        scalableVideoView.setLayoutParams(params);

                        // The same params object sizes the image too, so the preview and the video
                        // occupy the same box.
                        imageView.setLayoutParams(params);

                    }
                });

                // If setRawData throws IOException, it is printed and the page still gets its
                // title and description.
                imageView.setImageResource(arrView[position].drawableId);
                scalableVideoView.setRawData(arrView[position].rawVideoId);
            } catch (IOException e) {
                e.printStackTrace();
            }

            TextView title = view.findViewById(R.id.txtTitle);
            TextView desc = view.findViewById(R.id.txtDesc);

            title.setText(mContext.getResources().getString(arrView[position].title));
            desc.setText(mContext.getResources().getString(arrView[position].desc));

            FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD, title);
            FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, desc);

            container.addView(view);
            // Stored so getView can hand the page's video view to startAnimation.
            arrView[position].view = view;
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // Each page's key object is its root view, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup v, int pos, Object arg2) {

            v.removeView((View) arg2);
        }

        public void setCurrent(int pos) {

            mCurrent = pos;
        }

        public View getView(int pos) {

            // Null until the pager has instantiated that page.
            return arrView[pos].view;
        }

        public int getRawData(int pos) {

            return arrView[pos].rawVideoId;
        }

        public String getVideoId(int pos) {

            return arrView[pos].videoId;
        }

        /**
         * Holds a page's raw video, image, title and description resource ids, its online video
         * id, and the view filled in by instantiateItem.
         */
        public static class Item {

            int rawVideoId;
            int drawableId;
            int title;
            int desc;
            String videoId;
            View view;

            public Item(int rawVideoId, int drawableId, int title,
                        int desc, String videoId) {

                this.rawVideoId = rawVideoId;
                this.drawableId = drawableId;
                this.title = title;
                this.desc = desc;
                this.videoId = videoId;

            }
        }
    }
}
