package com.brinoto;

import com.brinoto.application.BrinoToApplication;
import com.brinoto.start.StartApp;

/**
 * The app's own BrinoToApplication, as the manifest names it, on a device with the H.264 decoder
 * that its start reads.
 */
public class EditorApplication extends BrinoToApplication {

    @Override
    public void onCreate() {
        StartApp.addDeviceDecoder();
        super.onCreate();
    }
}
