package com.brinoto.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brinoto.R;
import com.brinoto.activities.OnBoardFragment;
import com.brinoto.activities.ViewPagerAdapter;
import com.brinoto.home.HomeFragment;
import com.brinoto.managers.DeviceResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The app's first start, as StartApp (and so the launcher) starts it. Each start is a class of its
 * own: Surefire gives it a JVM, as a device gives the app a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FirstStartTest extends BackendTest {
    /** Onboarding counts the session, and its Start button on the last page leads home. */
    @Test
    public void theFirstStartShowsOnboardingWhoseStartButtonLeadsHome() throws Exception {
        StartApp.prepareDevice();
        Activity activity = StartApp.launch();
        assertTrue(StartApp.shown(activity) instanceof OnBoardFragment);
        assertEquals(1, DeviceResourceManager.getIntPreferences(activity, "PREFF_SESSION_COUNTER", 0));

        ViewPager pager = activity.findViewById(R.id.viewPager);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        StartApp.settle();
        TextView start = ((ViewPagerAdapter) pager.getAdapter()).getView(last).findViewById(R.id.txtNext);
        assertEquals(activity.getString(R.string.string_start), start.getText().toString());
        StartApp.tap(start);
        StartApp.settle();
        assertTrue(StartApp.shown(activity) instanceof HomeFragment);
    }

}
