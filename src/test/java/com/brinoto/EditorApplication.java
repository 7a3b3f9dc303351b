package com.brinoto;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;

import com.brinoto.application.BrinoToApplication;
import com.brinoto.managers.DeviceResourceManager;

import org.robolectric.Shadows;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The app's own BrinoToApplication, which the edit screen casts its application to, on a device
 * with an H.264 decoder and a Branch key.
 */
public class EditorApplication extends BrinoToApplication {

    @Override
    public void onCreate() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("c2.android.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        // Branch reads its key from the manifest, which the recovered build does not hold.
        Bundle metaData = new Bundle();
        metaData.putString("io.branch.sdk.BranchKey", "key_test_editor");
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                .applicationInfo.metaData = metaData;
        // Ads off, as the remote settings may have it: the premium banner's font is not bundled.
        DeviceResourceManager.writeToPreferences(this, "PREFF_IS_AD_ENABLED", false);
        super.onCreate();
    }
}
