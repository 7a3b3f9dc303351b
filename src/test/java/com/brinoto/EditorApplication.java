package com.brinoto;

import com.brinoto.application.BrinoToApplication;

/**
 * The app's own BrinoToApplication, which the edit screen casts its application to, on a device
 * with an H.264 decoder.
 */
public class EditorApplication extends BrinoToApplication {

    @Override
    public void onCreate() {
        TestApplication.addDeviceDecoder();
        super.onCreate();
    }
}
