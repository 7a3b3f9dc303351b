package com.brinoto.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinoto.R;
import com.brinoto.home.HomeFragment;
import com.brinoto.home.Tool;
import com.brinoto.home.ToolsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A later start of the app, on the preferences that a first start leaves. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaterStartTest extends BackendTest {
    /** A later start opens home, with the projects row first and the tools and store rows served. */
    @Test
    public void aLaterStartShowsHomeWithItsSections() throws Exception {
        StartApp.prepareDevice();
        StartApp.seedPreferences(StartApp.LATER_START);

        Activity activity = StartApp.launch();
        assertTrue(StartApp.shown(activity) instanceof HomeFragment);
        ToolsUtils tools = ToolsUtils.getInstance();
        assertEquals(ToolsUtils.ITEM_PROJECT, tools.getItem(0).getViewType());
        boolean storeRow = false;
        for (int i = 1; i < tools.getCount(); i++) {
            storeRow |= tools.getItem(i).getViewType() == ToolsUtils.ITEM_STORE;
        }
        assertTrue(storeRow);
        String screen = StartApp.textOf(activity.getWindow().getDecorView());
        assertTrue(screen.contains(activity.getString(R.string.string_projects)));
        Tool first = tools.getToolList().get(0);
        assertTrue(screen, screen.contains(activity.getString(first.title)));
    }
}
