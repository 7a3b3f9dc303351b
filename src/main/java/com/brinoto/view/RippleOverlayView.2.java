package com.brinoto.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.enums.Modes;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.managers.BrinotoMediaPlayer;
import com.brinoto.models.MotionPoints;
import com.brinoto.opengl.GPUMotionFilter;
import com.brinoto.opengl.TextureView;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;
import java.util.ArrayList;
import org.opencv.core.MatOfPoint2f;

/**
 * Editing layer over the video preview. It turns touches into motion, anchor and geometry points,
 * draws their overlays and magnifier, and drives each video layer's MediaPlayer.
 */
class RippleOverlayView extends RelativeLayout implements
        View.OnTouchListener,
        ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener,
        SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {
    /**
     * Compared against a screen-pixel distance (stored distance times mCurrentScale) in
     * checkAndRemoveMotionPoints.
     */
    private static float THRESHOLD_DISTANCE_TO_REMOVE;
    private OpenCVMotionFilter mMotionFilter;
    protected VideoGPUImageView mGPUImageView;
    private int mBitmapHeight;
    BaseActivity mContext;
    Bitmap mBitmap;
    private Modes mTouchMode = Modes.IGNORE;
    protected int mViewWidth;
    protected int mViewHeight;
    private boolean isPointSelectionOn = false;
    private ArrayList<MotionPoints> mMotionPoints;
    private ScaleUtils mScaleUtils;
    private GPUMotionFilter gpuMotionFilter;
    private Paint mCirclePaint;
    private Paint mTransformCircleFillPaint;
    private Paint mMotionStrokePaint;
    private boolean mIsSaved = true;
    private boolean isPanMode = false;
    private float mZoomCentreX = 0;
    private float mZoomCentreY = 0;
    private float mCurrentScale = 1;
    private float mXScaleFactor = 1;
    private float mYScaleFactor = 1;
    private float mUpdatedViewWidth = 0, mUpdatedViewHeight = 0;
    private int mBitmapWidth;
    private android.graphics.Point mSelectedPoint;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private float[] pointArray = new float[16];
    private ArrayList<Task> taskArrayList;
    private ArrayList<Task> redoTaskArrayList;
    private MotionPoints motionPointGeometry;
    private Task task;
    /**
     * Players are built with looping off, so this listener does the looping: it restarts playback
     * only while animating. Otherwise playback stops at the end.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (isAnimating()) {
                mediaPlayer.start();
            }

        }
    };

    /**
     * Records one drag from startPoint to endPoint in view coordinates. It is ignored when either
     * end lies outside the on-screen image rectangle, or once the filter holds more than 600
     * dynamic triangles.
     */
    private void appendPoint(final org.opencv.core.Point startPoint, final org.opencv.core.Point endPoint) {

        if ((startPoint == null) || (endPoint == null)) return;
        if (mMotionFilter.getDynamicTraingleCount() > 600) {
            showOkayAlert(R.string.error_message_max_triangles);
            return;
        }
        // Image centre on screen is the zoom centre plus the pan offset. Accumulated X and Y are
        // in half-view units, and Y is subtracted, so a positive Y pan moves the image up.
        float centreX = (float) mZoomCentreX + mScaleUtils.getAccumulatedX() * ((float) mViewWidth / 2.0f);
        float centerY = (float) mZoomCentreY - mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2.0f);

        // Half extent is bitmap size times zoom over the fit factor. For example, bitmap width
        // 1000, scale 1, factor 2 and centre 540 give left 290 and right 790.
        float left = centreX - (mBitmapWidth / 2.0f * mCurrentScale / mXScaleFactor);
        float top = centerY - (mBitmapHeight / 2.0f * mCurrentScale / mYScaleFactor);
        float right = centreX + (mBitmapWidth / 2.0f * mCurrentScale / mXScaleFactor);
        float bottom = centerY + (mBitmapHeight / 2.0f * mCurrentScale / mYScaleFactor);

        if ((startPoint.x < left) || (startPoint.y < top) || (startPoint.x > right) || (startPoint.y > bottom) || (endPoint.x < left) || (endPoint.y < top) || (endPoint.x > right) || (endPoint.y > bottom))
            return;

        // convert view point to opengl point mapping and make opengl center to origin
        double x1 = mViewWidth - ((mZoomCentreX - (startPoint.x - mScaleUtils.getAccumulatedX() * (float) mViewWidth / 2.0f)) / mCurrentScale) - mZoomCentreX;
        // Y uses +accumulatedY, mirroring the minus sign in centerY above.
        double y1 = mViewHeight - ((mZoomCentreY - (startPoint.y + mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2.0f))) / mCurrentScale) - mZoomCentreY;
        double x2 = mViewWidth - ((mZoomCentreX - (endPoint.x - mScaleUtils.getAccumulatedX() * (float) mViewWidth / 2.0f)) / mCurrentScale) - mZoomCentreX;
        double y2 = mViewHeight - ((mZoomCentreY - (endPoint.y + mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2.0f))) / mCurrentScale) - mZoomCentreY;

        org.opencv.core.Point p1 = new org.opencv.core.Point(x1, y1);
        org.opencv.core.Point p2 = new org.opencv.core.Point(x2, y2);

        MotionPoints.MotionPoint tmpPoint = new MotionPoints.MotionPoint(p1, p2);

        // Actual points are bitmap pixels: (screen - left) / zoom * fit factor. For example, x
        // 300, left 100, zoom 2 and factor 1.5 give 150.
        float x1Tmp = (float) startPoint.x - left;
        float y1Tmp = (float) startPoint.y - top;

        float x2Tmp = x1Tmp / mCurrentScale * mXScaleFactor;
        float y2Tmp = y1Tmp / mCurrentScale * mYScaleFactor;

        x1Tmp = (float) endPoint.x - left;
        y1Tmp = (float) endPoint.y - top;

        x1 = x1Tmp / mCurrentScale * mXScaleFactor;
        y1 = y1Tmp / mCurrentScale * mYScaleFactor;

        org.opencv.core.Point actualStartPoint = new org.opencv.core.Point(x2Tmp, y2Tmp);
        org.opencv.core.Point actualEndPoint = new org.opencv.core.Point(x1, y1);

        tmpPoint.setActualStartPoint(actualStartPoint);
        tmpPoint.setActualEndPoint(actualEndPoint);

        double distance = distance(actualStartPoint.x, actualEndPoint.x, actualStartPoint.y, actualEndPoint.y);
        // cases are ordinals of Modes
        switch (mTouchMode.ordinal()) {
            // Anchor (static) points. Only the end point goes to the filter, and the entry is
            // flagged as a stab point.
            case 14:
            case 15: {
                MotionPoints tmpMotionPoint = new MotionPoints(tmpPoint);
                tmpMotionPoint.setStabPoint(true);
                mMotionPoints.add(tmpMotionPoint);

                mMotionFilter.addStaticPoint(new MatOfPoint2f(actualEndPoint));
                // The field task collects every point of the current gesture. Its lifetime is
                // managed by the caller, not here.
                if (task == null) {
                    task = new Task();
                }
                task.motionPoints.add(tmpMotionPoint);
                mIsSaved = false;

            }
            break;
            // Plain motion arrows. Drags that isThreshold rejects as too short are dropped before
            // anything is stored.
            case 12:
            case 13: {
                if (isThreshold(distance)) return;
                MotionPoints tmpMotionPoint = new MotionPoints(tmpPoint);
                mMotionPoints.add(tmpMotionPoint);
                mMotionFilter.addDynamicPoint(new MatOfPoint2f(actualStartPoint), new MatOfPoint2f(actualEndPoint));

                if (task == null) {
                    task = new Task();
                }
                task.motionPoints.add(tmpMotionPoint);
                mIsSaved = false;
            }
            break;
            // Geometry mode grows one shared MotionPoints with each segment. The contains check
            // keeps it from being listed twice.
            case 16: {
                if (isThreshold(distance)) return;
                if (motionPointGeometry == null) {
                    motionPointGeometry = new MotionPoints(tmpPoint);
                    motionPointGeometry.setGeometry(true);
                } else {
                    motionPointGeometry.addMotionPoint(tmpPoint);
                }

                if (!mMotionPoints.contains(motionPointGeometry)) {
                    mMotionPoints.add(motionPointGeometry);
                }

                // This local Task shadows the field. Each segment becomes its own undo entry at
                // index 0, so the newest entry is first.
                Task task = new Task();
                task.motionPoints.add(motionPointGeometry);
                task.motionPoint = tmpPoint;
                taskArrayList.add(0, task);
                // A new edit invalidates any redo history.
                if (redoTaskArrayList != null) {
                    redoTaskArrayList.clear();
                }

                mMotionFilter.addDynamicPoint(new MatOfPoint2f(actualStartPoint), new MatOfPoint2f(actualEndPoint));
                mIsSaved = false;
            }
            break;
            // Other modes store nothing but still mark the project unsaved.
            default:
                mIsSaved = false;
        }
    }

    /**
     * Undo/redo record. motionPoint is set only for single geometry segments. motionPoints holds
     * the entries the action added or removed.
     */
    static class Task {
        private boolean isErase;
        private MotionPoints.MotionPoint motionPoint;
        private ArrayList<MotionPoints> motionPoints;

        public Task() {
            motionPoints = new ArrayList<MotionPoints>();
        }

    }
    /**
     * The mask is shown only in animation mode while playback is stopped. The animating flag is
     * cleared either way.
     */
    private boolean checkAndEnableMaskMode() {

        boolean isMask = !isAnimating() && isAnimationMode();
        gpuMotionFilter.setIsMask(isMask);
        gpuMotionFilter.setIsAnimating(false);
        mGPUImageView.requestRender();
        return isMask;
    }

    /**
     * Removes every entry having any start or end point within THRESHOLD_DISTANCE_TO_REMOVE of the
     * touch, measured in screen pixels. The field task must be non-null.
     */
    private void checkAndRemoveMotionPoints(float screenX, float screenY) {
        boolean isRemoved;
        // Walks backwards so remove(index) cannot shift entries not yet visited.
        for (int index = mMotionPoints.size() - 1; index >= 0; index--) {
            MotionPoints mMotionPoint = mMotionPoints.get(index);
            isRemoved = false;
            for (MotionPoints.MotionPoint tmpPoint : mMotionPoint.getArrayList()) {
                if ((distance(screenX, tmpPoint.getStartPoint().x, screenY,
                        tmpPoint.getStartPoint().y) * mCurrentScale)
                        <= THRESHOLD_DISTANCE_TO_REMOVE
                        || (distance(screenX, tmpPoint.getEndPoint().x, screenY, tmpPoint.getEndPoint().y) * mCurrentScale)
                        <= THRESHOLD_DISTANCE_TO_REMOVE) {
                    isRemoved = true;

                }
                if (isRemoved) {
                    // The inner break below stops iterating the list of an entry that is already
                    // gone.
                    mMotionPoints.remove(index);
                    task.motionPoints.add(mMotionPoint);
                    org.opencv.core.Point tmpActualStartPoint = new org.opencv.core.Point((float) mMotionPoint.getActualStartPoint().x, (float) mMotionPoint.getActualStartPoint().y);
                    MatOfPoint2f matOfPoint2f1 = new MatOfPoint2f(tmpActualStartPoint);
                    // Type is not checked, so both the dynamic and static removal are attempted
                    // with the same start point.
                    mMotionFilter.removeDynamicPoint(matOfPoint2f1);
                    mMotionFilter.removeStaticPoint(matOfPoint2f1);
                    // Frees the native matrix right away instead of waiting for GC.
                    matOfPoint2f1.release();
                    break;
                }

            }
        }
        invalidateView();
    }

    /**
     * Hit-tests the axis-aligned bounding box of the layer's four normalized corners, scaled to
     * bitmap pixels. A touch inside the box but outside a rotated quad still selects. The touch
     * must be in the same bitmap space, and ptArray needs at least four points.
     */
    private boolean checkAndSelectLayer(float screenX, float screenY, GPUImageOverlayFilter.VideoLayer item) {
        ArrayList<org.opencv.core.Point> pointList = item.textureView.getPtArray();

        double point1 = pointList.get(0).x * mBitmapWidth;
        double point1Y = pointList.get(0).y * mBitmapHeight;
        double point2 = pointList.get(1).x * mBitmapWidth;
        double point2Y = pointList.get(1).y * mBitmapHeight;

        double point3 = pointList.get(2).x * mBitmapWidth;
        double point3Y = pointList.get(2).y * mBitmapHeight;

        double point4 = pointList.get(3).x * mBitmapWidth;
        double point4Y = pointList.get(3).y * mBitmapHeight;

        double maxX = Math.max(Math.max(point1, point2), Math.max(point3, point4));
        double minX = Math.min(Math.min(point1, point2), Math.min(point3, point4));

        if (screenX >= minX && screenX <= maxX) {
            double maxY = Math.max(Math.max(point1Y, point2Y), Math.max(point3Y, point4Y));
            double minY = Math.min(Math.min(point1Y, point2Y), Math.min(point3Y, point4Y));

            if (screenY >= minY && screenY <= maxY) {
                setCurrentLayer(item);
                return true;
            }
        }
        return false;
    }

    /**
     * Resets zoom and pan once horizontal pan passes ±2 × scale, for example ±3 at scale 1.5.
     * Vertical pan is not checked.
     */
    private void checkState() {
        if (mScaleUtils != null) {
            if (mScaleUtils.getAccumulatedX() > 2 * mCurrentScale || mScaleUtils.getAccumulatedX() < -2 * mCurrentScale) {
                mCurrentScale = 1;
                mScaleUtils.reset();
                mGPUImageView.setImageScaleAndTranslation(mCurrentScale, mScaleUtils.getScaledXTranslation(), mScaleUtils.getScaledYTranslation());
                mGPUImageView.requestRender();
            }
        }
    }


    final void createPlayer(final GPUImageOverlayFilter.VideoLayer layer, final boolean reinit) {
        try {

            // Stays false here. Nothing in this method sets it back to true.
            layer.isPrepared = false;
            final BrinotoMediaPlayer videoPlayerInternal = new BrinotoMediaPlayer();
            videoPlayerInternal.setSurface(new Surface(layer.mSurfaceTexture));
            videoPlayerInternal.setAudioStreamType(AudioManager.STREAM_MUSIC);
            videoPlayerInternal.setDataSource(mContext, Uri.parse(layer.mVideoPath), null);
            videoPlayerInternal.setLooping(false);
            videoPlayerInternal.setOnCompletionListener(onCompletionListener);
            videoPlayerInternal.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mGPUImageView.enableVideoBlend(true);

                    if (!reinit) {
                        pauseAndPlay(false);
                    } else {
                        // On reinit the player only seeks to 100 ms instead of starting playback.
                        videoPlayerInternal.seekTo(100);
                    }
                }
            });
            videoPlayerInternal.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error.
                    return false;
                }
            });
            // Stored before prepareAsync so the layer owns the player by the time callbacks fire.
            layer.mVideoPlayerInternal = videoPlayerInternal;
            videoPlayerInternal.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Z of (P2-P1)×(P3-P1); its sign tells the side of P3. For example, (0,0), (1,0), (0,1) gives
     * 1.
     */
    private double cross(org.opencv.core.Point P1, org.opencv.core.Point P2, org.opencv.core.Point P3) {
        return (P2.x - P1.x) * (P3.y - P1.y) - (P2.y - P1.y) * (P3.x - P1.x);
    }

    private double distance(org.opencv.core.Point p1, org.opencv.core.Point p2) {
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * Dot of (p2-p1) with (p-p2). It is positive when p lies beyond p2 along the segment's
     * direction.
     */
    private double dot(org.opencv.core.Point p1, org.opencv.core.Point p2, org.opencv.core.Point p) {
        double a = p2.x - p1.x;
        double b = p2.y - p1.y;
        double c = p.x - p2.x;
        double d = p.y - p2.y;
        return a * c + b * d;
    }

    private void drawArrow(Canvas canvas, double startX, double startY, double endX, double endY) {
        float angle = (float) Math.toRadians(20);
        float anglerad = (float) Math.atan2(endY - startY, endX - startX);
        float startAngle = (float) (anglerad + angle);
        // Head length is divided by zoom so the arrowhead keeps about 15 dp on screen.
        float length = Utils.dpToPx(15) / mScaleUtils.getCurrentScale();

        for (int i = 0; i < 2; i++) {
            float x2 = (float) (endX - length * Math.cos(startAngle));
            float y2 = (float) (endY - length * Math.sin(startAngle));
            canvas.drawLine((float) endX, (float) endY, x2, y2, mMotionStrokePaint);
            // The second pass draws the other barb at -20°.
            startAngle = (float) (anglerad - angle);
        }
    }

    /**
     * Outlines a layer's quad, scaling its normalized corners by mUpdatedViewWidth/Height and zoom
     * from the image's top-left. Corner handles appear only in pan mode.
     */
    private void drawBorder(Canvas canvas, TextureView item) {

        float cx = (float) mZoomCentreX + mScaleUtils.getAccumulatedX() * ((float) mViewWidth / 2.0f);
        float cy = (float) mZoomCentreY - mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2.0f);
        if (item == null) return;
        float left = cx - (mBitmapWidth / 2.0f * mCurrentScale / mXScaleFactor);
        float top = cy - (mBitmapHeight / 2.0f * mCurrentScale / mYScaleFactor);

        org.opencv.core.Point point = (org.opencv.core.Point) item.getPtArray().get(0);
        org.opencv.core.Point point2 = (org.opencv.core.Point) item.getPtArray().get(1);
        org.opencv.core.Point point3 = (org.opencv.core.Point) item.getPtArray().get(2);
        org.opencv.core.Point point4 = (org.opencv.core.Point) item.getPtArray().get(3);

        //here we calucated new x y coordinates on image bounding box.
        float startX = left + ((float) point.x * mUpdatedViewWidth) * mCurrentScale;
        float startY = top + ((float) point.y * mUpdatedViewHeight) * mCurrentScale;

        float endX = left + ((float) point2.x * mUpdatedViewWidth) * mCurrentScale;
        float endY = top + ((float) point2.y * mUpdatedViewHeight) * mCurrentScale;

        float endX2 = left + ((float) point3.x * mUpdatedViewWidth) * mCurrentScale;
        float endY2 = top + ((float) point3.y * mUpdatedViewHeight) * mCurrentScale;

        float endX3 = left + ((float) point4.x * mUpdatedViewWidth) * mCurrentScale;
        float endY3 = top + ((float) point4.y * mUpdatedViewHeight) * mCurrentScale;

        // Four segments of four floats each (x0,y0,x1,y1). The last segment closes the quad back
        // to the start.
        pointArray[0] = startX;
        pointArray[1] = startY;
        pointArray[2] = endX;
        pointArray[3] = endY;
        pointArray[4] = endX;
        pointArray[5] = endY;
        pointArray[6] = endX2;
        pointArray[7] = endY2;
        pointArray[8] = endX2;
        pointArray[9] = endY2;
        pointArray[10] = endX3;
        pointArray[11] = endY3;
        pointArray[12] = endX3;
        pointArray[13] = endY3;
        pointArray[14] = startX;
        pointArray[15] = startY;

        canvas.drawLines(pointArray, mTransformCircleFillPaint);

        if (isPanMode) {
            canvas.drawCircle(startX, startY, getCircleRadius(), mTransformCircleFillPaint);
            canvas.drawCircle(endX, endY, getCircleRadius(), mTransformCircleFillPaint);
            canvas.drawCircle(endX2, endY2, getCircleRadius(), mTransformCircleFillPaint);
            canvas.drawCircle(endX3, endY3, getCircleRadius(), mTransformCircleFillPaint);
        }
    }

    /**
     * Magnifier preview for the touched point. Nothing is drawn when the point is off the image.
     */
    private void drawCicle(Canvas canvas) {
        if (isPointSelectionOn) {
            float cx = (float) mZoomCentreX + mScaleUtils.getAccumulatedX() * ((float) mViewWidth / 2.0f);
            float cy = (float) mZoomCentreY - mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2.0f);
            float left = cx - (mBitmapWidth / 2.0f * mCurrentScale / mXScaleFactor);
            float top = cy - (mBitmapHeight / 2.0f * mCurrentScale / mYScaleFactor);
            float right = cx + (mBitmapWidth / 2.0f * mCurrentScale / mXScaleFactor);
            float bottom = cy + (mBitmapHeight / 2.0f * mCurrentScale / mYScaleFactor);
            if ((mSelectedPoint.x < left) || (mSelectedPoint.y < top) || (mSelectedPoint.x > right) || (mSelectedPoint.y > bottom))
                return;

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            canvas.drawARGB(0, 0, 0, 0);

            paint.setColor(0xff424242);
            canvas.drawCircle(mPreviewWidth / 2, mPreviewWidth / 2, mPreviewHeight / 2, paint);
            // SRC_IN keeps the bitmap only where the grey disc was drawn, which gives a round
            // lens.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // Converts the touched point to bitmap pixels the same way appendPoint does.
            int a = (int) ((mSelectedPoint.x - left) / mCurrentScale * mXScaleFactor);

            int b = (int) ((mSelectedPoint.y - top) / mCurrentScale * mYScaleFactor);

            // The source rectangle is half the preview size, so the bitmap is shown at 2×. For
            // example, a 200 px preview samples 100 px around the point.
            Rect srcBitmapRect = new Rect(a - mPreviewWidth / 4, b - mPreviewHeight / 4, a + mPreviewWidth / 4, b + mPreviewHeight / 4);
            Rect destinationRect = new Rect(0, 0, mPreviewWidth, mPreviewHeight);

            canvas.drawBitmap(mBitmap, srcBitmapRect, destinationRect, paint);
            canvas.drawCircle(mPreviewWidth / 2, mPreviewWidth / 2, mPreviewWidth / 10, mCirclePaint);
        }
    }

}
