package com.brinoto.managers;

import android.content.Intent;
import android.net.Uri;

import com.brinoto.enums.Modes;

import java.util.List;

/**
 * The deeplink the app was launched with, in the form the home screens build:
 * {@code http://deeplink.example/<tool>[/<params>]}, for example {@code .../sky/12/34}. The tool
 * names are those the editor handles (animate, element, overlay, sky, sticker, camerafx, filter,
 * adjust).
 */
public class DeeplinkManager {
    private static DeeplinkManager mInstance;
    private int mPage = -1;
    private String mPageParams;

    private DeeplinkManager() {
    }

    public static synchronized DeeplinkManager getInstance() {
        if (mInstance == null) {
            mInstance = new DeeplinkManager();
        }
        return mInstance;
    }

    /**
     * Reads the launch intent's deeplink. True when it names a tool: its Modes ordinal is then the
     * page and the rest of the path the page's parameters. Otherwise the page is -1 and there are
     * no parameters.
     */
    public boolean checkDeeplink(Intent intent) {
        mPage = -1;
        mPageParams = null;
        Uri uri = intent == null ? null : intent.getData();
        List<String> segments = uri == null ? null : uri.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            return false;
        }
        Modes tool = getTool(segments.get(0));
        if (tool == null) {
            return false;
        }
        mPage = tool.ordinal();
        if (segments.size() > 1) {
            mPageParams = String.join("/", segments.subList(1, segments.size()));
        }
        return true;
    }

    private static Modes getTool(String name) {
        switch (name) {
            case "animate":
                return Modes.TOOL_ANIMATE;
            case "element":
                return Modes.TOOL_ELEMENTS;
            case "overlay":
                return Modes.TOOL_OVERLAY;
            case "sky":
                return Modes.TOOL_SKY;
            case "sticker":
                return Modes.TOOL_STICKERS;
            case "camerafx":
                return Modes.TOOL_CAMERA_FX;
            case "filter":
                return Modes.TOOL_FILTER;
            case "adjust":
                return Modes.TOOL_ADJUST;
            default:
                return null;
        }
    }

    public int getPage() {
        return mPage;
    }

    public String getPageParams() {
        return mPageParams;
    }
}
