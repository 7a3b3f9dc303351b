/*
 * Describes one home-screen tool: its touch mode, the resource ids for its title, drawable and
 * video, and a deep link parsed from the given URL at construction.
 */
package com.brinoto.home;

import android.net.Uri;

import com.brinoto.enums.Modes;

public class Tool {
    public int drawable;
    public int title;
    public int video;
    public Uri deeplink;
    public Modes touchMode;

    public Tool(Modes touchMode, String url, int stringid, int drawableid, int videoid) {
        this.touchMode = touchMode;
        this.drawable = drawableid;
        this.video = videoid;
        this.title = stringid;
        this.deeplink = Uri.parse(url);
    }

    public Uri getDeeplink() {
        return deeplink;
    }
}
