package com.brinoto.view;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.talrefen.onnx.OnnxResultHolder;
import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.activities.VideoPlayerActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.AnimationController;
import com.brinoto.managers.RipplePointsManager;
import com.brinoto.models.EditOption;
import com.brinoto.models.MotionPoints;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUImageFilter;
import com.brinoto.opengl.GPUMotionFilter;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.GpuUtility;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.SaveVideoConfig;
import com.brinoto.opengl.video.VideoGPUImage;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.view.customviews.LockedSeekBar;

import app.video.export.VideoSaveTask;
import project.ProjectConfig;
import java.util.ArrayList;

/**
 * Layout that stacks the ripple and sky mask views over the GPU preview. It also routes seek bar
 * values, handles tool deeplinks and drives GIF and video export.
 */
class RippleOverlayView extends RelativeLayout
    implements View.OnTouchListener, ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener,
    SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener,
    LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {
  private ArrayList<MotionPoints> mMotionPoints;
  int mActualFrameCount;
  private int mFrameCount;
  protected VideoGPUImageView mGPUImageView;
  protected Handler mHandler = new Handler(Looper.getMainLooper());
  BaseActivity mContext;
  ExportDialog exportDialog;
  GPUVideoLayerGroupFilter videoLayerGroupFilter;
  SkyMaskView mSkyMaskView;
  Bitmap mBitmap, mSkyMaskBitmap;
  private Bitmap mMaskBitmap, mOriginalBitmap;
  private EditFragment mFragment;
  private Modes mTouchMode = Modes.IGNORE;
  private Modes mLastMaskTouchMode = Modes.MANUAL_SELECT_MODE;
  private Modes mSelectedTool = Modes.NONE;
  private RippleMaskView mRippleMaskView;
  private GPUMotionFilter gpuMotionFilter;
  private boolean animate;
  private BaseFilter.FilterType mSelectedFilter = BaseFilter.FilterType.FILTER_NONE;


  private HorizAnimationView horizAnimationView;
  private Uri audioPath;

  private int arrowLengthProgress = 30;
  private boolean mSound = true;
  private GPUImageOverlayFilter.VideoLayer mCurrentLayer;
  private HorizOverlayView horizOverlayView;
  private int length;
  private boolean isEraserEnable = false;
  private View mViewReference;
  /**
   * A value above 1 makes video export rescale the mask to the filtered bitmap's size.
   */
  private float finalUpdatedScale = 1f;
  /**
   * Set when a video export starts and reset to 0 when it completes.
   */
  private int mSelectedWidth, mSelectedHeight;


  public void exportGif(VideoGPUImageView imageView, int size, int ratio, boolean compress) {
    mContext.showBrinotoProgress(true, false, mContext.getString(R.string.exporting));
    boolean isExporting = AnimationController.getInstance().isRecording();
    // When a recording is already running, the same call stops it and re-enables the export dialog
    // instead of starting a second export.
    if (!isExporting) {
      Post.Metadata metadata =
          RipplePointsManager.getInstance().getMetadata(mBitmap, mMotionPoints, mActualFrameCount, getRippleType(), 1f);
      Bitmap filteredBitmap = GpuUtility.getInstance()
          .getBitmapWithFilterApplied(getFilterForType(mSelectedFilter, false), mBitmap);
      // pixel budget of the exported GIF, depending on the chosen ratio option
      int area = 421600;
      // Ratio 3 caps the GIF at 640*480 = 307,200 pixels and ratio 4 at 640*360 = 230,400. Any
      // other value keeps the default of 421,600.
      if (ratio == 3) {
        area = 640 * 480;
      } else if (ratio == 4) {
        area = 640 * 360;
      }
      RipplePointsManager.RippleInstance rippleInstance =
          RipplePointsManager.getInstance().getRippleInstanceFor(filteredBitmap, getInvertedBitmap(), metadata, area, 1f);
      if (imageView != null) {
        imageView.enableCompleteView(false);
        imageView.setScaleType(VideoGPUImage.ScaleType.CENTER_INSIDE);
        imageView.setRatio((float) (rippleInstance.getBitmap().getWidth()) / rippleInstance.getBitmap().getHeight());
        imageView.setImage(rippleInstance.getBitmap());
        imageView.setFilter(new GPUImageFilter());
      }
      // new Handler() binds to the calling thread's looper, so exportGif must be called from a
      // looper thread. CreateGifTask then runs there 300 ms later, after the image view has been
      // given the new image and ratio.
      new Handler().postDelayed(new CreateGifTask(rippleInstance, imageView, ratio, size), 300);
    } else {
      stopRecording(imageView, null);
      if (exportDialog != null) {
        exportDialog.enableExporting();
      }
    }
  }

  public void exportVideo(VideoGPUImageView imageView, int fps, int loopCount, int size, int ratio, int selectedWidth,
      int selectedHeight) {
    mContext.showBrinotoProgress(true, false, mContext.getString(R.string.exporting));
    boolean isExporting = AnimationController.getInstance().isRecording();

    if (!isExporting) {
      mSelectedHeight = selectedHeight;
      mSelectedWidth = selectedWidth;
      // Video export builds its metadata from mFrameCount and filters mOriginalBitmap. GIF export
      // uses mActualFrameCount and mBitmap instead.
      Post.Metadata metadata =
          RipplePointsManager.getInstance().getMetadata(mBitmap, mMotionPoints, mFrameCount, getRippleType(), 1f);
      Bitmap invertedMaskBitmap = getInvertedBitmap();
      Bitmap filteredBitmap =
          GpuUtility.getInstance().getBitmapWithFilterApplied(getFilterForType(mSelectedFilter, false), mOriginalBitmap);
      // Above a scale of 1 the mask is resized to the filtered bitmap's exact size so mask and
      // image pixels line up. At 1 or below the mask is passed unchanged.
      if (finalUpdatedScale > 1f) {
        invertedMaskBitmap = Bitmap.createScaledBitmap(invertedMaskBitmap, filteredBitmap.getWidth(),
            filteredBitmap.getHeight(), true);
      }
      RipplePointsManager.RippleInstance rippleInstance = RipplePointsManager.getInstance()
          .getRippleInstanceFor(filteredBitmap, invertedMaskBitmap, metadata, selectedWidth, selectedHeight,
              finalUpdatedScale);

      ProjectConfig config = new ProjectConfig();
      config.audioPath = mSound ? audioPath : null;
      config.frameRate = fps;
      config.actualFrameCount = mActualFrameCount;
      config.rippleInstance = rippleInstance;
      config.repeatCount = loopCount;
      config.selectedHeight = mSelectedHeight;
      config.selectedWidth = mSelectedWidth;
      config.videoLayerGroupFilter = RippleOverlayView.this.videoLayerGroupFilter;

      VideoSaveTask task = new VideoSaveTask(RippleOverlayView.this.mContext, config);
      task.setListener(new SaveVideoConfig.Listener() {
        @Override
        public void onFailed(Exception e) {
          e.printStackTrace();
          // Every task callback hops to the main looper, so the dialog, alerts and activity start
          // always run on the UI thread, whatever thread the task reports from.
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              if (exportDialog != null) {
                exportDialog.enableExporting();
              }
              mContext.hideDialog();
              mContext.showOkayAlert(R.string.generic_error);
              initPlayer();
            }
          });
        }

        @Override
        public void onProgress(double progress) {
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              // Progress is scaled by 100 and truncated, so 0.375 shows as 37.
              mContext.updateProgress((int) (progress * 100));
            }
          });
        }

        @Override
        public void onCanceled() {
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              if (exportDialog != null) {
                exportDialog.enableExporting();
              }
              mContext.hideDialog();
              initPlayer();
            }
          });
        }

        @Override
        public void onCompleted(String outputPath) {
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              mContext.hideDialog();
              // The selected size is cleared only on completion. Failure and cancel leave the last
              // values in place.
              mSelectedHeight = mSelectedWidth = 0;
              if (exportDialog != null) {
                exportDialog.enableExporting();
              }
              Intent intent = new Intent(mContext, SaveShareActivity.class);
              intent.putExtra("param", outputPath);
              intent.putExtra("WIDTH", rippleInstance.getBitmap().getWidth());
              intent.putExtra("HEIGHT", rippleInstance.getBitmap().getHeight());
              intent.putExtra("param2", loopCount);
              mContext.startActivity(intent);
              initPlayer();
            }
          });
        }
      });
      task.startExport();
    } else {
      stopRecording(imageView, null);
      if (exportDialog != null) {
        exportDialog.enableExporting();
      }
    }
  }

  public void fetchSkyMask() {
    boolean hasMaskInMemory = mSkyMaskView.fetchSkyMask();
    // Inference starts and the observer is attached only when the sky view reports a mask. The
    // observer is tied to the activity's lifecycle.
    if (hasMaskInMemory) {
      OnnxResultHolder.getInstance().getResult().observe(mContext, new Observer<Bitmap>() {
        @Override
        public void onChanged(Bitmap bitmap) {
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              Bitmap b = Bitmap.createScaledBitmap(bitmap, mBitmap.getWidth(), mBitmap.getHeight(), true);
              // A stored sky mask takes precedence over the inference result. Either one is scaled
              // to mBitmap's size before use.
              if (mSkyMaskBitmap != null) {
                b = Bitmap.createScaledBitmap(mSkyMaskBitmap, mBitmap.getWidth(), mBitmap.getHeight(), true);
              } else if (bitmap != null) {
                b = Bitmap.createScaledBitmap(bitmap, mBitmap.getWidth(), mBitmap.getHeight(), true);
              }
              mContext.hideDialog();
              mSkyMaskView.updateMaskBitmap(b);
              mGPUImageView.requestRender();
            }
          });
        }
      });
      OnnxResultHolder.getInstance().infer(mContext, mOriginalBitmap);
    }
  }


  @Override
  public void finalValue(LockedSeekBar seekBar, Number value) {
    switch (mTouchMode) {
    case TOUCH_SPEED:
      mFragment.finalValue(seekBar, value);
      break;
    case MANUAL_SELECT_MODE:
    case MANUAL_ERASE_MODE:
      ((BrinotoActivity) mContext).hideBrushProgress();
      // Brush size goes to whichever mask view is active in the current mode.
      if (isSkyMode()) {
        mSkyMaskView.onSlide(value.intValue());
      } else {
        mRippleMaskView.onSlide(value.intValue());
      }
      break;
    case TOUCH_MOTION_SEQUENCE:
      ((BrinotoActivity) mContext).hideBrushProgress();
      arrowLengthProgress = value.intValue();
      setArrowLength();
      break;
    case TOOL_SKY:
      // In sky mode the slider only resizes the brush while the eraser is enabled.
      if (isEraserEnable) {
        ((BrinotoActivity) mContext).hideBrushProgress();
        mSkyMaskView.onSlide(value.intValue());
      }
      break;
    case EFFECTS:
      int progress = value.intValue();
      // Speed is the seek value plus one, so a slider at 0 gives speed 1, never 0.
      videoLayerGroupFilter.setSpeed(progress + 1);
      horizAnimationView.setSpeed(videoLayerGroupFilter.getSpeed());
      mFragment.setSeekBarProgress(progress);
      break;
    default:
      break;
    }
  }

  @Override
  public GPUImageOverlayFilter.VideoLayer getCurrentApngLayer() {
    // Matches by uuid and returns the filter's own layer instance, not mCurrentLayer. Returns null
    // when there is no current layer or no match.
    for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getApngLayer()) {
      if (mCurrentLayer != null) {
        if (mCurrentLayer.getUuid() == layer.getUuid()) {
          return layer;
        }
      }
    }
    return null;
  }

  @Override
  public GPUImageOverlayFilter.VideoLayer getCurrentLottieLayer() {
    for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getLottieLayer()) {
      if (mCurrentLayer != null) {
        if (mCurrentLayer.getUuid() == layer.getUuid()) {
          return layer;
        }
      }
    }
    return null;
  }

  public View getOverlappingView() {
    int height = mGPUImageView.getViewHeight();
    int width = mGPUImageView.getViewWidth();
    // Both mask views take the GL view's drawn size and are centered, so their touch coordinates
    // line up with the rendered image.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);


    mRippleMaskView = new RippleMaskView(mContext, null) {
      @Override
      protected void onDraw(Canvas canvas) {
        // The ripple mask draws only while the touch mode matches the last mask touch mode.
        // Otherwise it stays invisible over the preview.
        if (RippleOverlayView.this.mTouchMode == RippleOverlayView.this.mLastMaskTouchMode) {
          super.onDraw(canvas);
        }
      }
    };
    mRippleMaskView.setGpuMotionFilter(gpuMotionFilter);
    mRippleMaskView.setLayoutParams(params);
    mRippleMaskView.setOnTouchListener(this);
    mRippleMaskView.setGPUImageView(mGPUImageView);
    mRippleMaskView.setMaskBitmap(mMaskBitmap);
    mRippleMaskView.setBitmap(mBitmap);
    addView(mRippleMaskView);
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);


    mSkyMaskView = new SkyMaskView(mContext, null) {
      @Override
      protected void onDraw(Canvas canvas) {
        // The sky mask draws nothing outside sky mode.
        if (!RippleOverlayView.this.isSkyMode()) {
          return;
        }
        super.onDraw(canvas);
      }
    };
    mSkyMaskView.setAdjustmentFilter(videoLayerGroupFilter);
    mSkyMaskView.setLayoutParams(params);
    mSkyMaskView.setOnTouchListener(this);
    mSkyMaskView.setGPUImageView(mGPUImageView);
    mSkyMaskView.setBitmap(mBitmap);
    fetchSkyMask();

    // Deeplinks are handled only after both mask views exist, because the sky branch queries
    // mSkyMaskView.
    if (BrinoToApplication.getInstance().getDeeplinkUrl() != null) {
      handleDeeplinking(BrinoToApplication.getInstance().getDeeplinkUrl());
    }
    return this;
  }

  public View getPopulatedView() {
    prepareInitTools();
    showHideButtons(true);
    return mViewReference;
  }

  public void handleDeeplinking(Uri deeplinkUrl) {
    // A path longer than "/" is required so the first segment after the leading slash is
    // non-empty. For example "/sky/123/abc" splits into ["sky", "123", "abc"], giving productId
    // "123" and itemId "abc".
    if (deeplinkUrl != null && deeplinkUrl.getPath() != null && deeplinkUrl.getPath().length() > 1) {
      BrinoToApplication.getInstance().setDeeplinkUriForInApp(null);
      String path = deeplinkUrl.getPath().substring(1);
      String[] segments = path.split("/");
      Modes tool = Modes.NONE;
      // An unmatched first segment, and "tutorial", leave tool as NONE, so the tool-switch block
      // below is skipped.
      switch (segments[0]) {
      case "tutorial":
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        mContext.startActivity(intent);
        break;
      case "animate":
        tool = Modes.TOOL_ANIMATE;
        handleMenuClick(tool);
        break;
      case "filter":
        tool = Modes.TOOL_FILTER;
        mFragment.hideUndoCompareButtons();
        inflateFilterOptions(segments.length > 1 ? segments[1] : null);
        break;
      case "adjust":
        handleMenuClick(Modes.TOOL_ADJUST);
        // Returns early, so the shared tool-switch block below does not run for adjust.
        return;
      case "overlay":
        tool = Modes.TOOL_OVERLAY;
        if (segments.length > 1) {
          mFragment.hideUndoCompareButtons();
          EditOption editOption = new EditOption();
          editOption.productId = segments[1];
          editOption.isDeeplink = true;
          if (segments.length > 2) {
            editOption.itemId = segments[2];
          }
          inflateOverlayOptions(editOption);
        } else {
          handleMenuClick(tool);
        }
        break;
      case "sky":
        tool = Modes.TOOL_SKY;
        if (segments.length > 1) {
          mFragment.hideUndoCompareButtons();
          EditOption editOption = new EditOption();
          editOption.productId = segments[1];
          editOption.isDeeplink = true;
          if (segments.length > 2) {
            editOption.itemId = segments[2];
          }
          if (mSkyMaskView.hasSkyMask()) {
            inflateSkyOptionView(editOption);
          } else {
            mContext.showDialog(false);
            // LiveData.observe must be called on the main thread. The sky options open only once
            // an inference result arrives, and the dialog stays up until then.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                OnnxResultHolder.getInstance().getResult().observe(mContext, new Observer<Bitmap>() {
                  @Override
                  public void onChanged(Bitmap bitmap) {
                    mContext.hideDialog();
                    inflateSkyOptionView(editOption);
                  }
                });
              }
            });
          }

        } else {
          handleMenuClick(tool);
        }
        break;
      case "element":
        tool = Modes.TOOL_ELEMENTS;
        if (segments.length > 1) {
          mFragment.hideUndoCompareButtons();
          EditOption editOption = new EditOption();
          editOption.productId = segments[1];
          editOption.isDeeplink = true;
          if (segments.length > 2) {
            editOption.itemId = segments[2];
          }
          inflateApngOptions(editOption);
        } else {
          handleMenuClick(tool);
        }
        break;


      case "sticker":
        tool = Modes.TOOL_STICKERS;
        if (segments.length > 1) {
          mFragment.hideUndoCompareButtons();
          EditOption editOption = new EditOption();
          editOption.productId = segments[1];
          editOption.isDeeplink = true;
          if (segments.length > 2) {
            editOption.itemId = segments[2];
          }
          inflateStickerOptions(editOption);
        } else {
          handleMenuClick(tool);
        }
        break;
      case "camerafx":
        tool = Modes.TOOL_CAMERA_FX;
        mFragment.hideUndoCompareButtons();
        inflateCameraFxOptions(segments.length > 1 ? segments[1] : null);
        break;
      case "audio":
        tool = Modes.TOOL_AUDIO;
        if (segments.length > 1) {
          mFragment.hideUndoCompareButtons();
          initAudioOptions(segments[1]);
        } else {
          mFragment.hideUndoCompareButtons();
          initAudioOptions(null);
        }
        break;
      case "plus":
        mContext.launchProPage();
        return;
      }

      // The tool state is reset only when the deeplink selects a different tool than the current
      // one.
      if (tool != Modes.NONE && tool != mSelectedTool) {
        mSelectedTool = tool;
        checkAndEnableMaskMode();
        showHideButtons(true);
        setCurrentLayer(null);
        invalidateView();
      }
    }

  }

  public void handleStopAnimationUi() {
    if (isAnimating()) {
      // Any exception during the stop sequence is printed and swallowed, so the overlay audio
      // pause and invalidation below still run.
      try {
        AnimationController.getInstance().stopAnimation();
        pauseAudio();
        animate = false;
        videoLayerGroupFilter.pause();
        videoLayerGroupFilter.resetAnimation();
        mGPUImageView.resetImage(mBitmap);
        // resetImage replaces the preview image, so the ripple mask is handed back to the motion
        // filter afterwards.
        gpuMotionFilter.setFifthBitmap(mRippleMaskView.getMaskBitmap());
        handleAnimationUI(animate);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Overlay audio is paused even when no animation was running.
    if (horizOverlayView != null) {
      horizOverlayView.pauseAudioPlayback();
    }
    invalidateView();
  }


  private class CreateGifTask implements Runnable {
    RipplePointsManager.RippleInstance rippleInstance;
    VideoGPUImageView videoGPUImageView;
    int ratio, size;

    CreateGifTask(RipplePointsManager.RippleInstance rippleInstance, VideoGPUImageView videoGPUImageView, int ratio,
        int size) {
      this.rippleInstance = rippleInstance;
      this.videoGPUImageView = videoGPUImageView;
      this.ratio = ratio;
      this.size = size;
    }

    public void run() {
      // The GIF file is keyed by the current layer's uuid, or by the current time when no layer is
      // selected.
      String outputPath2 = RippleDatabaseHelper
          .getOutputPath(mContext, mCurrentLayer == null ? System.currentTimeMillis() : mCurrentLayer.getUuid(), true);
      videoGPUImageView.setRatio(rippleInstance.getBitmap().getWidth() / (float) rippleInstance.getBitmap().getHeight());
      videoGPUImageView.requestLayout();
      videoGPUImageView.invalidate();


      boolean isSuccess =
          AnimationController.getInstance().createGifFile(outputPath2, videoGPUImageView, rippleInstance, ratio, size);
      mContext.hideDialog();
      if (isSuccess) {
        if (exportDialog != null) {
          exportDialog.enableExporting();
        }
        Intent intent = new Intent(mContext, SaveShareActivity.class);
        // param1 is set only for GIF output. param2 is 0 here, where video export passes its loop
        // count.
        intent.putExtra("param1", true);
        intent.putExtra("param", "" + outputPath2);
        intent.putExtra("param2", 0);
        intent.putExtra("WIDTH", rippleInstance.getBitmap().getWidth());
        intent.putExtra("HEIGHT", rippleInstance.getBitmap().getHeight());
        // The player is restarted before the share screen opens, and also on failure.
        initPlayer();
        mContext.startActivity(intent);
      } else {
        initPlayer();
        mContext.showOkayAlert(R.string.generic_error);
      }
    }
  }

}
