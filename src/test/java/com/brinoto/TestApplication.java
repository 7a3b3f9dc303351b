package com.brinoto;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.brinoto.application.BaseApplication;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The BaseApplication that tests of the shared layers run in, until the app's own
 * BrinoToApplication joins the build: it only registers itself, as BrinoToApplication does, on
 * a device with an H.264 decoder.
 */
public class TestApplication extends BaseApplication {

    @Override
    public void onCreate() {
        addH264Decoder();
        mInstance = this;
        super.onCreate();
    }

    /** The device's H.264 decoder, which the application's start reads the largest frame from. */
    public static void addH264Decoder() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("c2.android.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
    }

    @Override
    public String getAESCryptorString() {
        return "";
    }

    @Override
    public String getAccessToken() {
        return "";
    }

    @Override
    public String getAppname() {
        return "BrinoTo";
    }

    @Override
    public String getAuth(String fullPath) {
        return "";
    }

    @Override
    public String getClientHash() {
        return "";
    }

    @Override
    public String getFileProviderPath() {
        return getString(R.string.app_fileprovider_auth);
    }

    @Override
    public Class<?> getMainActivity() {
        return null;
    }

    @Override
    public boolean isAnimationRecording() {
        return false;
    }

    @Override
    public boolean isRelease() {
        return false;
    }

    @Override
    public void logCrashlyticsException(Exception e) {
    }

    @Override
    public float getRendererColor(int channel) {
        return 0;
    }

    @Override
    public int getMaxResolution() {
        return 1920 * 1080;
    }
}
