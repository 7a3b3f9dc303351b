/*
 * Runs an onboarding or walkthrough pager whose adapter supplies pages, each with a muted,
 * looping, half-speed background video and Next, Close and Tutorial buttons. One banner ad
 * container is built per view creation and moved into the selected page's native container. The
 * inflated root is kept in mView and reused on later onCreateView calls, while delayed handler
 * posts start page 0's video and attach the page listener once the adapter has built page views.
 * scalableVideoView tracks the latest page's video, and lifecycle callbacks pause, resume and stop
 * it. Moving past the last page either loads SearchActivity's home or finishes the host activity.
 */
package com.brinoto.activities;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.brinoto.R;
import com.brinoto.ads.DfpAdLoader;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.DeeplinkManager;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.util.Utils;
import com.brinoto.view.CirclePageIndicator;


public class OnBoardFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private ViewPager mViewPager = null;

    private CirclePageIndicator mPagerIndicator = null;

    private ViewPagerAdapter mViewPagerAdapter = null;

    private TextView txtNext,txtClose,txtWatchTutorial;

    private LinearLayout bannerAdLayout = null;

    /**
     * The most recently selected page's video. startAnimation replaces it, and the prepare
     * callback compares against it to drop pages that are no longer current.
     */
    private ScalableVideoView scalableVideoView;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * Stops the previous page's video before claiming the new one, so switching pages does not
     * leave two players running. Failures are only logged, so a bad video does not interrupt page
     * switching.
     */
    private void startAnimation(View item,int rawData)
    {
        if(scalableVideoView != null)
        {
            try
            {
                scalableVideoView.stop();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            final ScalableVideoView videoView = item.findViewById(R.id.bgVideoView);
            scalableVideoView = videoView;
            // Preparation is asynchronous, so the speed, looping and volume settings are applied
            // only once the player reports it is ready.
            videoView.prepareAsync(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer)
                {

                    try
                    {
                        // a page that is no longer current must not start playing
                        if (videoView != scalableVideoView)
                            return;
                        // slow down playback to 0.5 speed
                        PlaybackParams playbackParams = mediaPlayer.getPlaybackParams().setSpeed(0.5F);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        scalableVideoView.setLooping(true);
                        mediaPlayer.setVolume(0, 0);
                        scalableVideoView.start();
                        scalableVideoView.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Tells the adapter which page is current before that page's view is read.
        mViewPagerAdapter.setCurrent(position);
        startAnimation(mViewPagerAdapter.getView(position),mViewPagerAdapter.getRawData(position));
        View v = mViewPagerAdapter.getView(position);
        // Buttons are looked up in the newly selected page each time, so the fields point at the
        // visible page's controls and the listeners are reattached on every selection.
        txtNext = v.findViewById(R.id.txtNext);
        txtClose = v.findViewById(R.id.txtClose);
        txtWatchTutorial = v.findViewById(R.id.txtWatchTutorial);
        txtWatchTutorial.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_walkthrough_tutorials,0,0,0);
        txtNext.setOnClickListener(this);
        txtClose.setOnClickListener(this);
        txtWatchTutorial.setOnClickListener(this);

        // On the last page, for example position 3 of 4 pages, Next reads "start". Close is hidden
        // in both branches.
        if (position == mViewPagerAdapter.getCount() - 1)
        {
            txtClose.setVisibility(View.GONE);
            txtNext.setText(getResources().getString(R.string.string_start));
        }
        else
        {
            txtClose.setVisibility(View.GONE);
            txtNext.setText(getResources().getString(R.string.next));
        }

        // Moves the shared banner into this page's container.
        setBottomsAds(mView,position);
    }
    @Override
    public void onPageScrollStateChanged(int i)
    {

    }

    @Override
    public View onCreateView(LayoutInflater $inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView($inflater, container, savedInstanceState);
        // mView survives view destruction, so a later onCreateView returns the same tree after
        // detaching it from its old parent instead of inflating it again.
        if (mView == null)
        {
            mView = $inflater.inflate(R.layout.onboard_activity, null);
            mViewPager = mView.findViewById(R.id.viewPager);
            mViewPagerAdapter = new ViewPagerAdapter(getActivityContext(), this);
            mViewPager.setAdapter(mViewPagerAdapter);
            mPagerIndicator = mView.findViewById(R.id.pagerIndicator);
            // After 300 ms, the page listener and an offscreen limit of 5 are set only if page 0's
            // view exists. If it does not, no page listener is attached for this view creation.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    View v =  mViewPagerAdapter.getView(0);
                    if(v != null)
                    {
                        mViewPager.addOnPageChangeListener(OnBoardFragment.this);
                        mViewPager.setOffscreenPageLimit(5);
                    }
                }
            },300);
            // ViewPager does not call onPageSelected for the initial page, so page 0's video is
            // started here after a 200 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnimation(mViewPagerAdapter.getView(0),mViewPagerAdapter.getRawData(0));
                }
            },200);
        }
        else
        {
            if (mView.getParent() != null)
                ((ViewGroup) mView.getParent()).removeView(mView);
        }
        if (getActivityContext() instanceof BaseActivity)
        {
            ((BaseActivity) getActivityContext()).hideLeftDrawer();
        }

        // A new banner container, full screen width by 56 dp, is built on every onCreateView and
        // handed to the ad loader; setBottomsAds later moves it into pages.
        bannerAdLayout = new LinearLayout(mContext);
        bannerAdLayout.setGravity(Gravity.CENTER);
        bannerAdLayout.setForegroundGravity(Gravity.CENTER);
        bannerAdLayout.setLayoutParams(new FrameLayout.LayoutParams(Utils.getScreenWidth(mContext),
                Utils.dpToPx(56)));
        DfpAdLoader.getInstance().load(mContext, bannerAdLayout, "banner_ob", "onboarding", new Interfaces.OnAdLoadedListener()
        {
            @Override
            public void onAdLoaded(View $adView)
            {
                // Replaces any earlier ad so the container holds exactly one ad view.
                bannerAdLayout.removeAllViews();
                bannerAdLayout.addView($adView);
                Log.e("pixa-test","onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad()
            {
                Log.e("pixa-test","onAdFailedToLoad");
            }
        }, new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("pixa-test","FB ad adError");
                // After an ad error the container is emptied and hidden. Because setBottomsAds
                // adds the container only when it has children, an empty container is never placed
                // into a page.
                bannerAdLayout.removeAllViews();
                bannerAdLayout.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("pixa-test","FB ad loaded");
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                // The banner becomes visible only once an impression is logged.
                bannerAdLayout.setVisibility(View.VISIBLE);
            }
        });
        FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsScreenName(getActivityContext(), getScreenName());
        setNextClickListener();
        return mView;
    }

    @Override
    public void setActionBar()
    {

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Stops only the current page's video; earlier videos were already stopped when
        // startAnimation replaced them.
        if(scalableVideoView != null)
            scalableVideoView.stop();
    }

    @Override
    public void onImageLoaded(Uri mUri)
    {
        // A loaded image skips the rest of onboarding and opens the editor with the deeplink
        // manager's page.
        if (mUri != null)
        {
            EditFragment editFragment = new EditFragment();
            editFragment.setArguments(EditFragment.getBundle(mUri, DeeplinkManager.getInstance().getPage()));
            changeFragment(editFragment);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(scalableVideoView != null)
            scalableVideoView.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(scalableVideoView != null)
            scalableVideoView.resume();
    }

    @Override
    public void onBackPressed()
    {
        // Back is swallowed when the host is SearchActivity, so onboarding there can only be left
        // through its own buttons.
        if (!(getActivityContext() instanceof SearchActivity))
            super.onBackPressed();
    }

    @Override
    public void initUiFirstTime()
    {

    }

    public void setBottomsAds(View item,int position)
    {
        // The container comes from the adapter by position, and a page without one gets no banner.
        FrameLayout pagerItem = mViewPagerAdapter.getNativeContainer(position);

        if(pagerItem != null)
        {
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            // After 200 ms the banner is detached by clearing its current parent entirely, the
            // target container is cleared, and the banner is added only if it holds an ad. For
            // example, after an ad error the page's container ends up empty.
            handler.postDelayed(new Runnable() {
                public void run()
                {
                    if (bannerAdLayout != null) {
                        if (bannerAdLayout.getParent() != null)
                            ((ViewGroup) bannerAdLayout.getParent()).removeAllViews();
                        bannerAdLayout.setVisibility(View.VISIBLE);
                        pagerItem.removeAllViews();
                        if (bannerAdLayout.getChildCount() == 0)
                            pagerItem.removeAllViews();
                        else
                            pagerItem.addView(bannerAdLayout);
                    }
                    else
                    {
                        if (bannerAdLayout.getChildCount() == 0)
                            pagerItem.removeAllViews();
                    }
                }
            }, 200);
        }
    }

    /**
     * After 200 ms, sets the indicator's bottom margin to the height of the page's
     * templateViewContainer so the dots sit above it. This requires the indicator's layout params
     * to be RelativeLayout params, or the cast fails.
     */
    public void setPagerIndicatorHeight(View item)
    {
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run()
            {
                LinearLayout pagerItem =  item.findViewById(R.id.templateViewContainer);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPagerIndicator.getLayoutParams();
                params.bottomMargin = pagerItem.getHeight();
            }}, 200);
    }


    private void onPolicyAccepted()
    {
        // After 200 ms a SearchActivity host loads its home screen; any other host is ignored
        // here.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivityContext() instanceof SearchActivity)
                {
                    SearchActivity searchActivity = (SearchActivity) getActivityContext();
                    searchActivity.loadHome();
                }
            }
        }, 200);
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.txtNext:
            {
                // The last page completes onboarding: a SearchActivity host moves on to home and
                // any other host is finished. Any earlier page advances by one.
                if (mViewPager.getCurrentItem() == mViewPagerAdapter.getCount() - 1)
                {
                    if (getActivityContext() instanceof SearchActivity)
                        onPolicyAccepted();
                    else
                        getActivityContext().finish();
                }
                else
                {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
                break;
            }

            case R.id.txtClose:
            {
                if (getActivityContext() instanceof SearchActivity)
                {
                    // Close does not check the page. It leaves at once, with the same 200 ms delay
                    // before home loads.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            SearchActivity searchActivity = (SearchActivity) getActivityContext();
                            searchActivity.loadHome();
                        }
                    }, 200);
                }
                else
                {
                    getActivityContext().finish();
                }
                break;
            }
            case R.id.txtWatchTutorial:
                // The tutorial button has a click listener but takes no action.
                break;
        }
    }


    private void setNextClickListener()
    {
        // Adapter-driven next clicks follow the same rule as txtNext and decide from the pager's
        // current item rather than the reported position.
        mViewPagerAdapter.setNextCLickListener(new Interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(int mPosition)
            {
                if (mViewPager.getCurrentItem() == mViewPagerAdapter.getCount() - 1)
                {
                    if (getActivityContext() instanceof SearchActivity)
                        onPolicyAccepted();
                    else
                        getActivityContext().finish();
                }
                else
                {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }

            }
        });
    }
    public LinearLayout getBannerAd()
    {
        return bannerAdLayout;
    }

    public CirclePageIndicator getPagerIndicator()
    {
        return mPagerIndicator;
    }

    @Override
    public String getScreenName() {
        // The analytics screen name depends on the host: OnBoardScreen inside SearchActivity,
        // WalkThroughScreen elsewhere.
        if (getActivityContext() instanceof SearchActivity)
            return "OnBoardScreen";
        else
            return "WalkThroughScreen";
    }
}
