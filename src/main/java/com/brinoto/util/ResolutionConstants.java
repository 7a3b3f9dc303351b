package com.brinoto.util;

import android.media.MediaCodecInfo;
import android.util.Range;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

/**
 * Utility class to hold resolution constants. Also provides a few methods to
 * interact with these constants.
 */
public abstract class ResolutionConstants {

	public static final int MIN_SUPPORTED_RESOLUTION_WIDTH = 480;
	public static final int MIN_SUPPORTED_RESOLUTION_HEIGHT = 480;
	
	/**
	 * These dimensions get modified depending on the maximum allowed resolution
	 * on the current device. Default is 1080P
	 */
	public static int MAX_SUPPORTED_RESOLUTION_WIDTH = 1920;
	public static int MAX_SUPPORTED_RESOLUTION_HEIGHT = 1080;
	
	/**
	 * Maintains a reference to the maximum frame size supported by the
	 * current device
	 */
	private static int maxFrameHeightSupport = -1;
	/**
	 * -1 means the decoder has not been queried yet. If the decoder reports no height range, the
	 * height stays -1 and the next call queries again.
	 */
	private static int maxFrameWidthSupport = -1;
	
	public static final int LOW_WIDTH = 640;
	public static final int LOW_HEIGHT = 360;

	public static final int SD_WIDTH = 854;
	public static final int SD_HEIGHT = 480;

	public static final int HD_WIDTH = 1280;
	public static final int HD_HEIGHT = 720;

	public static final int FHD_WIDTH = 1920;
	public static final int FHD_HEIGHT = 1080;

	public static final int QHD_WIDTH = 2560;
	public static final int QHD_HEIGHT = 1440;

	public static final int UHD_WIDTH = 3840;
	public static final int UHD_HEIGHT = 2160;
	
	public static int STANDARD_RESOLUTION_WIDTH = 1920;
	public static int STANDARD_RESOLUTION_HEIGHT = 1080;

	/**
	 * Pixel count, not a width: 1080 * 720 = 777,600.
	 */
	public static final int FREE_SUPPORTED_RESOLUTION = 1080 * HD_HEIGHT;

	/**
	 * Fetches the maximum supported frame height to decode the video on current
	 * device.
	 * 
	 * @return
	 * 
	 * @throws MediaCodecUtil.DecoderQueryException
	 *             If querying the decoder fails.
	 */
	public static int fetchMaxH264DecodableFrameSize() throws MediaCodecUtil.DecoderQueryException {
		// Queries the non-secure, non-tunneled H.264 decoder once and caches the result. The width
		// is stored only as a side effect, which init() relies on.
		if(maxFrameHeightSupport == -1) {
			MediaCodecInfo.VideoCapabilities video_capabilities = MediaCodecUtil.getDecoderInfo("video/avc", false, false).capabilities.getVideoCapabilities();
			Range<Integer> heightRange = video_capabilities.getSupportedHeights();
			if (heightRange != null) {
				maxFrameHeightSupport = heightRange.getUpper();
			}

			Range<Integer> widthRange = video_capabilities.getSupportedWidths();
			if (widthRange != null) {
				maxFrameWidthSupport = widthRange.getUpper();
			}
		}
		return maxFrameHeightSupport;
	}

	/**
	 * H.264 level limits are counted in 16x16 macroblocks per frame, so each count times 256 gives
	 * pixels. For example, 1920x1080 is 120 x 68 = 8,160 macroblocks, within Level 4's 8,192
	 * (2,097,152 pixels). Unknown levels give -1.
	 */
	private static int avcLevelToMaxFrameSize(final int avcLevel) {
		switch (avcLevel) {
			case MediaCodecInfo.CodecProfileLevel.AVCLevel1:
				return 99 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel1b:
				return 99 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel12:
				return 396 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel13:
				return 396 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel2:
				return 396 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel21:
				return 792 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel22:
				return 1620 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel3:
				return 1620 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel31:
				return 3600 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel32:
				return 5120 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel4:
				return 8192 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel41:
				return 8192 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel42:
				return 8704 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel5:
				return 22080 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel51:
				return 36864 * 16 * 16;
			case MediaCodecInfo.CodecProfileLevel.AVCLevel52:
				return 36864 * 16 * 16;
		}
		return -1;
	}


    /**
     * Returns the maximum height supported by the current device.
     * 
     * @return
     */
    public static int getMaxSupportedHeight() {
        return MAX_SUPPORTED_RESOLUTION_HEIGHT;
    }

    /**
     * Returns the maximum width supported by the current device.
     * 
     * @return
     */
    public static int getMaxSupportedWidth() {
        return MAX_SUPPORTED_RESOLUTION_WIDTH;
    }
    
	/**
	 * Interface to define configurations that each particular context must implement. 
	 */
	
	public static interface IOpenGlConfig {
		/**
		 * Returns a color value for the renderer.
		 * @param color
		 * @return
		 */
		public float getRendererColor(int color);
		
		/**
		 * Returns the maximum resolution supported for the current context.
		 * @return
		 */
		public int getMaxResolution();
	}
	
	/**
	 * Picks the highest tier whose width and height the decoder both reach. For example, a
	 * 1920x1088 maximum gives FHD. If no tier matches or the query throws, the previous maxima
	 * (default 1920x1080) stay.
	 */
	public static void init() {
		try {
			fetchMaxH264DecodableFrameSize();//This call is important in order to initialize maxFrameHeightSupport and maxFrameWidthSupport
			if(maxFrameHeightSupport >= UHD_HEIGHT && maxFrameWidthSupport >= UHD_WIDTH) {
				MAX_SUPPORTED_RESOLUTION_WIDTH = UHD_WIDTH;
				MAX_SUPPORTED_RESOLUTION_HEIGHT = UHD_HEIGHT;
			} else if (maxFrameHeightSupport >= QHD_HEIGHT && maxFrameWidthSupport >= QHD_WIDTH) {
				MAX_SUPPORTED_RESOLUTION_WIDTH = QHD_WIDTH;
				MAX_SUPPORTED_RESOLUTION_HEIGHT = QHD_HEIGHT;
			} else if (maxFrameHeightSupport >= FHD_HEIGHT && maxFrameWidthSupport >= FHD_WIDTH) {
				MAX_SUPPORTED_RESOLUTION_WIDTH = FHD_WIDTH;
				MAX_SUPPORTED_RESOLUTION_HEIGHT = FHD_HEIGHT;
			} else if (maxFrameHeightSupport >= HD_HEIGHT && maxFrameWidthSupport >= HD_WIDTH) {
				MAX_SUPPORTED_RESOLUTION_WIDTH = HD_WIDTH;
				MAX_SUPPORTED_RESOLUTION_HEIGHT = HD_HEIGHT;
			}
		} catch (MediaCodecUtil.DecoderQueryException e) {
			e.printStackTrace();
		}
	}
	
	private static IOpenGlConfig _config; 

	/**
	 * Sets the OpenGL configuration for the current context.
	 * @param config
	 */
	public static void setOpenGlConfig(IOpenGlConfig config) {
		_config = config;
		init();//After setting the config, this should be called, so that we can find the maximum size supported by the current device.
	}

    /**
     * Steps the height down by 1 until isSizeSupported accepts it, recomputing the width as height
     * * ratio truncated. For example, 1080 at ratio 1.7778 gives width 1920.
     */
    public static int getMaxSupportedHeight(int height, float ratio) {
        int hValue = height;
        int wValue = (int) (hValue * ratio);
        if (isSizeSupported(wValue, hValue)) {
            return hValue;
        }

        while (true) {
            if (isSizeSupported(wValue, hValue)) {
                return hValue;
            } else {
                hValue--;
                wValue = (int) (hValue * ratio);
            }
        }
    }

    /**
     * Same search as the height variant, driven by width. The height is truncated: 1920 / 1.7778
     * gives 1079, not 1080.
     */
    public static int getMaxSupportedWidth(int width, float ratio) {
        int wValue = width;
        int hValue = (int) (wValue / ratio);
        if (isSizeSupported(wValue, hValue)) {
            return wValue;
        }

        while (true) {
            if (isSizeSupported(wValue, hValue)) {
                return wValue;
            } else {
                wValue--;
                hValue = (int) (wValue / ratio);
            }
        }
    }

    public static IOpenGlConfig getConfig() {
		return _config;
	}

	/**
	 * @return
	 * Returns the maximum resolution supported.
	 */
	public static int getMaxSupportedResolution() {
		// For example, FHD gives 2,073,600 and UHD gives 8,294,400, well within int range.
		return MAX_SUPPORTED_RESOLUTION_WIDTH * MAX_SUPPORTED_RESOLUTION_HEIGHT;
	}

	/**
	 * Always reports the size as supported; it is not verified against the
	 * device's max supported resolution.
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	public static boolean isSizeSupported(int width, int height) {
		return true;
	}

}
