package com.brinoto.view;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import com.android.volley.Response;
import com.brinoto.activities.BaseActivity;
import com.brinoto.enums.Modes;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.login.LoginManager;
import com.brinoto.models.MotionPoints;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.util.AndOrAudioMediaPlayer;
import com.brinoto.view.customviews.LockedSeekBar;
import java.util.ArrayList;
import org.opencv.core.MatOfPoint2f;

class RippleOverlayView extends RelativeLayout implements View.OnTouchListener, ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener, SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {
    private static float THRESHOLD_DISTANCE_TO_REMOVE;

    GPUVideoLayerGroupFilter videoLayerGroupFilter;
    BaseActivity mContext;
    private Modes mSelectedTool = Modes.NONE;
    protected VideoGPUImageView mGPUImageView;
    private EditFragment mFragment;
    private HorizOverlayView horizOverlayView;
    private ScaleUtils mScaleUtils;
    private int INIT_SEQUENCE_TIME;
    private int arrowLengthProgress = 30;
    private boolean mSound = true;
    private float mZoomCentreX = 0;
    private float mZoomCentreY = 0;
    private int mBitmapWidth;
    private int mBitmapHeight;
    private float mCurrentScale = 1;
    private float mXScaleFactor = 1;
    private float mYScaleFactor = 1;
    private Post mPost;
    private MotionPoints motionPointGeometry;
    private ArrayList<MotionPoints> mMotionPoints;
    private org.opencv.core.Point mInitialMotionPoint, mCurrentMotionPoint;
    private float finalUpdatedScale = 1;
    private OpenCVMotionFilter mMotionFilter;
    protected int mViewWidth, mViewHeight;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private AndOrAudioMediaPlayer audioPlayerInternal;
    private int length;
    private boolean updateStart = false;

    /**
     * Returns the first point of motionPointGeometry within THRESHOLD_DISTANCE_TO_REMOVE of the
     * touch, or null if none is that close.
     */
    private MotionPoints.MotionPoint selectPoint(int x, int y) {
        // Cleared on every call so that a start hit from an earlier touch does not carry over to a
        // miss or an end hit.
        updateStart = false;
        // updated x and y are scaled as per current factor
        float scaledX = mZoomCentreX - (x - mScaleUtils.getAccumulatedX() * mViewWidth / 2.0F);
        scaledX = scaledX / mCurrentScale;
        float updatedX = mViewWidth - scaledX - mZoomCentreX;

        // The Y pan offset is added where the X offset is subtracted. This matches the opposite
        // sign on accumulatedY in yVal in setMetadata.
        float scaledY = mZoomCentreY - (y + mScaleUtils.getAccumulatedY() * mViewHeight / 2.0F);
        scaledY = scaledY / mCurrentScale;
        float updatedY = mViewHeight - scaledY - mZoomCentreY;

        for (int i = 0; i < motionPointGeometry.getArrayList().size(); i++) {
            MotionPoints.MotionPoint motionPoint = motionPointGeometry.getArrayList().get(i);
            // The distance is in unzoomed units, so multiplying by mCurrentScale turns it into
            // screen pixels. That keeps the grab radius the same on screen at any zoom. Each
            // point's end is tested before its start, so a nearby end wins.
            if (distance(updatedX, motionPoint.getEndPoint().x, updatedY, motionPoint.getEndPoint().y) * mCurrentScale <= THRESHOLD_DISTANCE_TO_REMOVE) {
                return motionPoint;
            } else if (i == 0) {
                if (distance(updatedX, motionPoint.getStartPoint().x, updatedY, motionPoint.getStartPoint().y) * mCurrentScale <= THRESHOLD_DISTANCE_TO_REMOVE) {
                    updateStart = true;
                    return motionPoint;
                }
            }
        }
        return null;
    }

    /**
     * THRESHOLD_DISTANCE_TO_REMOVE is static, so this call sets the grab radius for every
     * instance.
     */
    private void setArrowLength() {
        INIT_SEQUENCE_TIME = BrushRadiusProgressView.getArrowLength(mContext, arrowLengthProgress);
        THRESHOLD_DISTANCE_TO_REMOVE = BrushRadiusProgressView.getThresholdDistance(mContext);
    }

    /**
     * A null layer or an unlisted view type leaves mSelectedTool unchanged.
     */
    private void setCurrentLayerToolModes(GPUImageOverlayFilter.VideoLayer videoLayer) {
        if (videoLayer != null) {
            switch (videoLayer.viewType) {
                case OVERLAY:
                case OVERLAY_EDIT:
                    mSelectedTool = Modes.TOOL_OVERLAY;
                    break;
                case STICKERS:
                case ANIMATED_STICKERS:
                case STICKERS_EDIT:
                    mSelectedTool = Modes.TOOL_STICKERS;
                    break;
                case APNG:
                case APNG_EDIT:
                    mSelectedTool = Modes.TOOL_ELEMENTS;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The next arrow starts from the end of the last point, converted to screen space. With no
     * geometry both anchors are cleared, so the next touch starts a fresh arrow.
     */
    private void setInitialPoint() {
        if (motionPointGeometry != null && motionPointGeometry.getArrayList().size() > 0) {
            mInitialMotionPoint = getPointOnScreen(motionPointGeometry.getArrayList().get(motionPointGeometry.getArrayList().size() - 1).getEndPoint());
        } else {
            mInitialMotionPoint = mCurrentMotionPoint = null;
        }
    }

    /**
     * A null layer clears the selection only in the three edit view types. Otherwise the layer is
     * selected only in the APNG, animated-sticker and overlay edit lists. The non-edit list types
     * do nothing.
     */
    private void setLayerInBottomSlider(GPUImageOverlayFilter.VideoLayer videoLayer) {
        if (videoLayer == null) {
            if (horizOverlayView != null && (horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.OVERLAY_EDIT)) {
                horizOverlayView.setCurrentLayer(null);
                horizOverlayView.refreshUI();
                horizOverlayView.setEditToolsVisibility();
                if (mFragment != null)
                    mFragment.hideSeekBar();
            }
        } else {
            // Starts at -1 and is incremented before each comparison, so it equals the list
            // position of videoLayer1. That position is used as the adapter position below.
            int index = -1;
            if (horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT) {
                for (final GPUImageOverlayFilter.VideoLayer videoLayer1 : horizOverlayView.getmEditModeArrayList()) {
                    index++;
                    if (videoLayer1.getUuid() == videoLayer.getUuid()) {
                        // findViewHolderForAdapterPosition gives no holder for a row that is not
                        // laid out. A matching layer whose row is off screen is therefore not
                        // selected, but the search still stops.
                        if (horizOverlayView.getmRecyclerViewEditMode().findViewHolderForAdapterPosition(index) instanceof HorizOverlayView.FilterViewHolder) {
                            horizOverlayView.setCurrentLayer(videoLayer1);
                            horizOverlayView.refreshUI();
                            horizOverlayView.setEditToolsVisibility();
                        }
                        break;
                    }
                }
            } else if (!(horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS)) {
                if (!(horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG)) {
                    if (!(horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.OVERLAY)) {
                        if (horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
                            for (final GPUImageOverlayFilter.VideoLayer videoLayer1 : horizOverlayView.getmEditModeArrayList()) {
                                index++;
                                if (videoLayer1.getUuid() == videoLayer.getUuid()) {
                                    if (horizOverlayView.getmRecyclerViewEditMode().findViewHolderForAdapterPosition(index) instanceof HorizOverlayView.FilterViewHolder) {
                                        horizOverlayView.setCurrentLayer(videoLayer1);
                                        horizOverlayView.refreshUI();
                                        horizOverlayView.setEditToolsVisibility();
                                    }
                                    break;
                                }
                            }
                        } else if (horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.OVERLAY_EDIT) {
                            for (final GPUImageOverlayFilter.VideoLayer videoLayer1 : horizOverlayView.getmEditModeArrayList()) {
                                index++;
                                if (videoLayer1.getUuid() == videoLayer.getUuid()) {
                                    if (horizOverlayView.getmRecyclerViewEditMode().findViewHolderForAdapterPosition(index) instanceof HorizOverlayView.FilterViewHolder) {
                                        horizOverlayView.setCurrentLayer(videoLayer1);
                                        horizOverlayView.refreshUI();
                                        horizOverlayView.setEditToolsVisibility();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the saved motion arrows, shapes and anchors from mPost, then restores its layers.
     * xVal and yVal are the on-screen centre of the image after panning, and initialX and initialY
     * its top-left corner. For example, mZoomCentreX 540, no pan, mBitmapWidth 1080, mCurrentScale
     * 1 and mXScaleFactor 2 give initialX 540 - 540 / 2 = 270.
     */
    private void setMetadata() {
        if (mPost != null) {
            if (mPost.getMetadata().adjustment != null)
                videoLayerGroupFilter.setAdjustment(mPost.getMetadata().adjustment);

            float xVal = (mZoomCentreX + (mScaleUtils.getAccumulatedX() * (mViewWidth / 2.0F)));
            float yVal = (mZoomCentreY - (mScaleUtils.getAccumulatedY() * (mViewHeight / 2.0F)));
            float initialX = xVal - (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor;
            float initialY = yVal - (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor;
            // points are stored as "x,y" pairs separated by '|'
            String initialPoints = mPost.getMetadata().getDynamicInitialPoints();
            String finalPoints = mPost.getMetadata().getDynamicFinalPoints();
            if (!TextUtils.isEmpty(initialPoints)) {
                // Pair i of initialPoints is joined with pair i of finalPoints. finalPoints must
                // be non-null and hold at least as many pairs, and every pair must contain a
                // comma, or the indexing below throws.
                String[] initialPointArr = initialPoints.split("\\|"), finalPointArr = finalPoints.split("\\|");
                int l = initialPointArr.length;
                for (int i = 0; i < l; i++) {
                    String[] initialXY = initialPointArr[i].split(","), finalXY = finalPointArr[i].split(",");
                    if (!TextUtils.isEmpty(initialXY[0]) && !TextUtils.isEmpty(initialXY[1]) && !TextUtils.isEmpty(finalXY[0]) && !TextUtils.isEmpty(finalXY[1])) {
                        // Saved values are divided by finalUpdatedScale to get bitmap coordinates.
                        // Those are then divided by the scale factor and offset by the corner to
                        // get screen positions.
                        double x1 = Double.valueOf(initialXY[0]) / finalUpdatedScale, y1 = Double.valueOf(initialXY[1]) / finalUpdatedScale, x2 = Double.valueOf(finalXY[0]) / finalUpdatedScale, y2 = Double.valueOf(finalXY[1]) / finalUpdatedScale;
                        org.opencv.core.Point initialPoint = new org.opencv.core.Point(x1, y1);
                        org.opencv.core.Point finalPoint = new org.opencv.core.Point(x2, y2);
                        float x11 = initialX + (float) x1 / mXScaleFactor;
                        float x22 = initialX + (float) x2 / mXScaleFactor;
                        float y11 = initialY + (float) y1 / mXScaleFactor;
                        float y22 = initialY + (float) y2 / mXScaleFactor;
                        // An arrow with either end outside the displayed image is skipped. It goes
                        // neither to the filter nor to mMotionPoints, which keeps the two in step.
                        if ((x11 < initialX) || (y11 < initialY) || (x11 > (xVal + (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor)) || (y11 > (yVal + (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor)) || (x22 < initialX) || (y22 < initialY) || (x22 > (xVal + (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor)) || (y22 > (yVal + (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor))) {
                            continue;
                        }
                        // The filter gets bitmap coordinates. The list keeps the screen position
                        // plus the bitmap ("actual") position for each end.
                        mMotionFilter.addDynamicPointForPlay(new MatOfPoint2f(initialPoint), new MatOfPoint2f(finalPoint));
                        MotionPoints point = new MotionPoints(new org.opencv.core.Point(x11, y11), new org.opencv.core.Point(x22, y22));
                        point.setActualStartPoint(initialPoint);
                        point.setActualEndPoint(finalPoint);
                        mMotionPoints.add(point);
                    }
                }
            }
            // geometry shapes are separated by '~'
            initialPoints = mPost.getMetadata().getGeometryPoints();
            if (!TextUtils.isEmpty(initialPoints)) {
                // Each shape is a chain of points, and each neighbouring pair becomes one segment.
                // A one-point shape, or one whose segments are all skipped, adds nothing to
                // mMotionPoints. A skipped segment does not end the shape.
                String[] shapeArr = initialPoints.split("\\~");
                int l = shapeArr.length;
                for (int shape = 0; shape < l; shape++) {
                    String[] initialPointArr = shapeArr[shape].split("\\|");
                    int l1 = initialPointArr.length;
                    MotionPoints motionPoints = null;
                    for (int j = 1; j < l1; j++) {
                        String[] initialXY = initialPointArr[j - 1].split(","), finalXY = initialPointArr[j].split(",");
                        if (!TextUtils.isEmpty(initialXY[0]) && !TextUtils.isEmpty(initialXY[1]) && !TextUtils.isEmpty(finalXY[0]) && !TextUtils.isEmpty(finalXY[1])) {
                            double x1 = Double.valueOf(initialXY[0]) / finalUpdatedScale, y1 = Double.valueOf(initialXY[1]) / finalUpdatedScale, x2 = Double.valueOf(finalXY[0]) / finalUpdatedScale, y2 = Double.valueOf(finalXY[1]) / finalUpdatedScale;
                            org.opencv.core.Point initialPoint = new org.opencv.core.Point(x1, y1);
                            org.opencv.core.Point finalPoint = new org.opencv.core.Point(x2, y2);
                            float x11 = initialX + (float) x1 / mXScaleFactor;
                            float x22 = initialX + (float) x2 / mXScaleFactor;
                            float y11 = initialY + (float) y1 / mXScaleFactor;
                            float y22 = initialY + (float) y2 / mXScaleFactor;
                            if ((x11 < initialX) || (y11 < initialY) || (x11 > (xVal + (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor)) || (y11 > (yVal + (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor)) || (x22 < initialX) || (y22 < initialY) || (x22 > (xVal + (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor)) || (y22 > (yVal + (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor))) {
                                continue;
                            }
                            mMotionFilter.addDynamicPointForPlay(new MatOfPoint2f(initialPoint), new MatOfPoint2f(finalPoint));
                            MotionPoints.MotionPoint motionPoint = new MotionPoints.MotionPoint(new org.opencv.core.Point(x11, y11), new org.opencv.core.Point(x22, y22));
                            motionPoint.setActualStartPoint(initialPoint);
                            motionPoint.setActualEndPoint(finalPoint);
                            if (motionPoints == null) {
                                motionPoints = new MotionPoints(motionPoint);
                                motionPoints.setGeometry(true);
                            } else {
                                motionPoints.addMotionPoint(motionPoint);
                            }
                        }
                    }
                    if (motionPoints != null)
                        mMotionPoints.add(motionPoints);
                }
            }
            // Static points become zero-length entries with the same start and end, flagged as
            // stab points. The filter receives them as static points rather than as moves.
            initialPoints = mPost.getMetadata().getStaticPoints();
            if (!TextUtils.isEmpty(initialPoints)) {
                String[] initialPointArr = initialPoints.split("\\|");
                int l = initialPointArr.length;
                for (int i = 0; i < l; i++) {
                    String[] initialXY = initialPointArr[i].split(",");
                    if (!TextUtils.isEmpty(initialXY[0]) && !TextUtils.isEmpty(initialXY[1])) {
                        double x1 = Double.valueOf(initialXY[0]) / finalUpdatedScale, y1 = Double.valueOf(initialXY[1]) / finalUpdatedScale;
                        org.opencv.core.Point finalPoint = new org.opencv.core.Point(x1, y1);
                        float x11 = initialX + (float) x1 / mXScaleFactor;
                        float y11 = initialY + (float) y1 / mYScaleFactor;
                        if ((x11 < initialX) || (y11 < initialY) || (x11 > (xVal + (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor)) || (y11 > (yVal + (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor))) {
                            continue;
                        }
                        mMotionFilter.addStaticPointForPlay(new MatOfPoint2f(finalPoint));
                        MotionPoints point = new MotionPoints(new org.opencv.core.Point(x11, y11), new org.opencv.core.Point(x11, y11));
                        point.setActualStartPoint(finalPoint);
                        point.setActualEndPoint(finalPoint);
                        point.setStabPoint(true);
                        mMotionPoints.add(point);
                    }
                }
            }
            // Runs only after every dynamic and static point has been added, so the triangulation
            // covers them all.
            mMotionFilter.applyPlayDelauney(0);
            mFragment.enableShareAndUpload(enableSave());
            // The frame length must parse as an int, or NumberFormatException is thrown. The speed
            // it yields is capped at 4 for users who are not premium.
            int speed = initSpeed(Integer.parseInt(mPost.getMetadata().getFrameLength()));
            if (speed > 4 && !LoginManager.getInstance().isPremium())
                speed = 4;
            mFragment.setSpeed(speed);
            initFrameCount();
            invalidateView();
            // Runs 100 ms later on the main looper and reads mPost again at that point. When
            // overlayPath is set, only that layer is restored here. The overlay list, sky, APNG
            // list and animation mode are left alone.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFragment.showHidePlay(true);
                    checkAndEnableMaskMode();
                    if (!TextUtils.isEmpty(mPost.getMetadata().overlayPath)) {
                        updateVideoLayer(mPost.getMetadata());
                    } else {
                        if (mPost.getMetadata().overlayList != null)
                            for (Post.OVERLAY image : mPost.getMetadata().overlayList) {
                                addOverlayLayer(image);
                            }
                        if (mPost.getMetadata().sky != null) {
                            if (mPost.getMetadata().sky != null)
                                addSkyLayer(mPost.getMetadata().getSky());
                        }
                        if (mPost.getMetadata().apngList != null && mPost.getMetadata().apngList.size() > 0) {
                            if (mPost.getMetadata().apngList != null && mPost.getMetadata().apngList.size() > 0) {
                                for (Post.APNG apng : mPost.getMetadata().apngList) {
                                    // Any type other than APNG, compared ignoring case, is loaded
                                    // as a Lottie layer. One render is requested after the whole
                                    // list is added.
                                    if (apng.videoLayerType.equalsIgnoreCase(GPUImageOverlayFilter.VIEW_TYPE.APNG.toString())) {
                                        addPNGLayer(apng);
                                    } else {
                                        addLottieLayer(apng);
                                    }
                                }
                                mGPUImageView.requestRender();
                            }
                        }
                        // Speed and tilt are restored only together with a positive animation
                        // mode.
                        if (mPost.getMetadata().animationMode > 0) {
                            videoLayerGroupFilter.setAnimationMode(mPost.getMetadata().animationMode);
                            videoLayerGroupFilter.setSpeed(mPost.getMetadata().mSpeed);
                            videoLayerGroupFilter.setTilt(mPost.getMetadata().mTilt);
                            mGPUImageView.setFilter(getFilter());
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * Muting sets the volume to zero rather than stopping the player. Nothing happens while
     * audioPlayerInternal is null.
     */
    private void setVolume() {
        if (audioPlayerInternal != null) {
            if (mSound)
                audioPlayerInternal.setVolume(1, 1);
            else
                audioPlayerInternal.setVolume(0, 0);
        }
    }
}
