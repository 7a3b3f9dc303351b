package com.brinoto.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.RelativeLayout;
import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.MotionPoints;
import com.brinoto.opengl.GPUImageFilter;
import com.brinoto.opengl.GPUMotionFilter;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.gpufilterextensions.CustomGPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import com.brinoto.opengl.photofilters.BnwFilter;
import com.brinoto.opengl.photofilters.DailyBleachFilter;
import com.brinoto.opengl.photofilters.DailyClarityFilter;
import com.brinoto.opengl.photofilters.DailyColdFilter;
import com.brinoto.opengl.photofilters.DailyKelvinFilter;
import com.brinoto.opengl.photofilters.DailyLomoFilter;
import com.brinoto.opengl.photofilters.DailyMemoryFilter;
import com.brinoto.opengl.photofilters.DailyMorningFilter;
import com.brinoto.opengl.photofilters.DailyPostcardFilter;
import com.brinoto.opengl.photofilters.GPUImageCustomOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;
import java.util.ArrayList;

class RippleOverlayView extends RelativeLayout implements View.OnTouchListener, ExportDialog.OnVideoSavedListener,
        LockedSeekBar.OnSeekbarChangeListener, SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {

    private Modes mTouchMode = Modes.IGNORE;
    private Modes mLastMotionTouchMode = Modes.TOUCH_MOTION_SEQUENCE;
    protected int mViewWidth;
    protected int mViewHeight;
    private int mCircleRadius = 0;

    private int mBitmapWidth;
    private int mBitmapHeight;
    private float mZoomCentreX = 0;
    private float mZoomCentreY = 0;
    private int length;
    private org.opencv.core.Point mCurrentMotionPoint;
    private org.opencv.core.Point mInitialMotionPoint;
    private float mCurrentScale = 1f;
    private float mXScaleFactor = 1f;
    private float mYScaleFactor = 1f;
    private Paint mMotionStrokePaint;
    private Paint mMotionCircleFillPaint;
    private Paint mStabilizeCircleFillPaint;
    private Paint mMotionStrokePaintArrow;

    private float xs[] = new float[8];


    BaseActivity mContext;
    private Bitmap mNoFilterBitmap;
    private ScaleUtils mScaleUtils;
    GPUVideoLayerGroupFilter videoLayerGroupFilter;
    protected VideoGPUImageView mGPUImageView;
    private GPUMotionFilter gpuMotionFilter;
    private ArrayList<MotionPoints> mMotionPoints;
    private MotionPoints motionPointGeometry;


    private void drawCurrentSelection(Canvas canvas) {
        // Reverses the scale and translate applied in drawSelection, in opposite order, so touch
        // feedback is drawn in unzoomed view pixels. The canvas is never saved or restored, so
        // this reset also applies to whatever is drawn after this method returns, even on the
        // early returns below.
        canvas.translate(-mGPUImageView.getGPUImage().getRenderer().getXTranslation() * mViewWidth / (mCurrentScale * 2), (mGPUImageView.getGPUImage().getRenderer().getYTranslation() * mViewHeight / (mCurrentScale * 2)));

        canvas.scale(1 / mCurrentScale, 1 / mCurrentScale, mViewWidth / 2f, mViewHeight / 2f);


        if (mCurrentMotionPoint != null) {


            if (mTouchMode == Modes.TOUCH_MOTION_SEQUENCE) {

                // The canvas is unscaled here, so the full 2dp width is used rather than the
                // zoom-divided width set in drawSelection.
                mMotionStrokePaint.setStrokeWidth(Utils.dpToPx(BrinoToApplication.getInstance(), 2));
                mMotionStrokePaintArrow.setStrokeWidth(Utils.dpToPx(BrinoToApplication.getInstance(), 2));

                // Converts the renderer's accumulated pan, which runs from -1 to 1 per half-view,
                // into view pixels. Y is subtracted because the renderer's Y axis points up while
                // the view's points down.
                float centreX = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2f);
                float centreY = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2f);
                // The image's on-screen half-extent is the bitmap half-size times the zoom,
                // divided by the fit factor. For example, a 1000px-wide bitmap at scale 1 with
                // mXScaleFactor 2 spans 250px on each side of centreX.
                float startX = centreX - (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                float startY = centreY - (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                float endX = centreX + (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                float endY = centreY + (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                // A touch outside the displayed image draws no feedback at all.
                if (mCurrentMotionPoint.x < startX || mCurrentMotionPoint.y < startY || mCurrentMotionPoint.x > endX || mCurrentMotionPoint.y > endY) {
                    return;
                } else {
                    // Restart the line from the current point when the start lies outside the image
                    if (mInitialMotionPoint.x < startX || mInitialMotionPoint.y < startY || mInitialMotionPoint.x > endX || mInitialMotionPoint.y > endY) {
                        // Drawing has a side effect here: the stored start point is overwritten,
                        // so later frames keep the moved start.
                        mInitialMotionPoint = new org.opencv.core.Point(mCurrentMotionPoint.x, mCurrentMotionPoint.y);
                    }
                    canvas.drawLine((float) mInitialMotionPoint.x, (float) mInitialMotionPoint.y, (float) mCurrentMotionPoint.x, (float) mCurrentMotionPoint.y, mMotionStrokePaint);
                    drawArrow(canvas, mInitialMotionPoint.x, mInitialMotionPoint.y, mCurrentMotionPoint.x, mCurrentMotionPoint.y);
                    canvas.drawCircle((float) mInitialMotionPoint.x, (float) mInitialMotionPoint.y, mCircleRadius, mMotionCircleFillPaint);
                }
            } else if (mTouchMode == Modes.TOUCH_STABILIZE_POINT || mTouchMode == Modes.TOUCH_STABILIZE_SEQUENCE) {

                float centreX = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2f);
                float centreY = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2f);
                float startX = centreX - (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                float startY = centreY - (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                float endX = centreX + (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                float endY = centreY + (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                if (mCurrentMotionPoint.x < startX || mCurrentMotionPoint.y < startY || mCurrentMotionPoint.x > endX || mCurrentMotionPoint.y > endY) {
                    return;
                } else {
                    canvas.drawCircle((float) mCurrentMotionPoint.x, (float) mCurrentMotionPoint.y, mCircleRadius, mStabilizeCircleFillPaint);
                }
            } else if (mTouchMode == Modes.TOUCH_MOTION_GEOMETRY) {
                // The single-point preview is shown only before the selected geometry has any
                // segments.
                if ((motionPointGeometry == null || motionPointGeometry.getArrayList().size() <= 0) && mCurrentMotionPoint != null) {

                    float centreX = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2f);
                    float centreY = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2f);
                    float startX = centreX - (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                    float startY = centreY - (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                    float endX = centreX + (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                    float endY = centreY + (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                    if (mCurrentMotionPoint.x < startX || mCurrentMotionPoint.y < startY || mCurrentMotionPoint.x > endX || mCurrentMotionPoint.y > endY) {
                        return;
                    } else {
                        // This colour change is left on the shared paint. drawMotionLine resets
                        // the colours on every item of the next frame.
                        mMotionCircleFillPaint.setColor(Color.argb(255, 216, 27, 96));
                        canvas.drawCircle((float) mCurrentMotionPoint.x, (float) mCurrentMotionPoint.y, mCircleRadius, mMotionCircleFillPaint);
                    }
                }
            }
        }

    }

    private void drawMotionLine(Canvas canvas) {
        // Divides by the zoom so dashes keep a constant on-screen size. The result is stored in a
        // field because drawPath reuses it as the arrow-head length. For example, a dash length of
        // 20 at scale 2 gives 10, with gaps of 2.5.
        length = (int) (BrushRadiusProgressView.getDashLength(mContext) / mCurrentScale);
        mMotionStrokePaint.setPathEffect(new DashPathEffect(new float[]{length, length / 4f}, 0));
        for (int i = 0; i < mMotionPoints.size(); i++) {
            MotionPoints geometry = mMotionPoints.get(i);
            // The paints are shared across all items, so the colours are reset on each pass.
            // Otherwise one item's highlight would leak into the next.
            mMotionStrokePaint.setColor(Color.argb(255, 255, 255, 255));
            mMotionStrokePaintArrow.setColor(Color.argb(255, 255, 255, 255));
            mMotionCircleFillPaint.setColor(Color.argb(255, 216, 27, 96));
            if (geometry.isStabPoint()) {
                canvas.drawCircle((float) geometry.getEndPoint().x, (float) geometry.getEndPoint().y, getCircleRadius(), getCirclePaint(geometry));
            } else if (geometry.isGeometry()) {
                ArrayList<MotionPoints.MotionPoint> mArrayList = geometry.getArrayList();
                // Outside geometry mode, all geometries are greyed. Inside it, the selected one is
                // pink, and the others keep white strokes with white start dots.
                if (mLastMotionTouchMode != Modes.TOUCH_MOTION_GEOMETRY) {
                    mMotionStrokePaint.setColor(mContext.getResources().getColor(R.color.darker_gray));
                    mMotionStrokePaintArrow.setColor(mContext.getResources().getColor(R.color.darker_gray));
                    mMotionCircleFillPaint.setColor(mContext.getResources().getColor(R.color.darker_gray));
                } else if (geometry == motionPointGeometry) {
                    mMotionStrokePaint.setColor(Color.argb(255, 216, 27, 96));
                    mMotionStrokePaintArrow.setColor(Color.argb(255, 216, 27, 96));
                    mMotionCircleFillPaint.setColor(Color.argb(255, 216, 27, 96));
                } else {
                    mMotionCircleFillPaint.setColor(Color.argb(255, 255, 255, 255));
                }
                for (int j = 0; j < mArrayList.size(); j++) {
                    MotionPoints.MotionPoint mMotionPoint = mArrayList.get(j);
                    drawPath(canvas, mMotionPoint);
                }

            } else {
                ArrayList<MotionPoints.MotionPoint> mArrayList = geometry.getArrayList();
                // For a plain motion item only the first segment is drawn. An empty list throws
                // here.
                MotionPoints.MotionPoint mMotionPoint = mArrayList.get(0);
                drawPath(canvas, mMotionPoint);
            }
        }
    }

    private void drawPath(Canvas canvas, MotionPoints.MotionPoint mMotionPoint) {

        float x1 = (float) mMotionPoint.getStartPoint().x;
        float y1 = (float) mMotionPoint.getStartPoint().y;
        float x2 = (float) mMotionPoint.getEndPoint().x;
        float y2 = (float) mMotionPoint.getEndPoint().y;
        int index = 0;
        float angle = (float) Math.toRadians(30);
        float theta = (float) Math.atan2(y2 - y1, x2 - x1);
        float newTheta = theta + angle;

        // Two arrow-head strokes at +/- 30 degrees from the line direction
        float factor = 1.4f;
        for (int i = 0; i < 2; i++) {
            // Each arrow-head stroke runs back from the end point at 1.4 times the dash length.
            // For example, a length of 10 gives strokes 14 units long.
            float x = (float) (x2 - length * factor * Math.cos(newTheta));
            float y = (float) (y2 - length * factor * Math.sin(newTheta));

            // xs is a shared 8-float buffer holding two segments of 4 floats each, both starting
            // at the line's end point. drawLines reads it as exactly two lines.
            xs[index++] = x2;
            xs[index++] = y2;

            xs[index++] = x;
            xs[index++] = y;

            newTheta = theta - angle;


        }


        canvas.drawLine(x1, y1, x2, y2, mMotionStrokePaint);
        canvas.drawLines(xs, mMotionStrokePaintArrow);
        // The start dot uses the paint's current colour, so callers must set
        // mMotionCircleFillPaint before calling.
        canvas.drawCircle(x1, y1, getCircleRadius(), mMotionCircleFillPaint);
    }


    private void drawSelection(Canvas canvas) {

        // Overlays are drawn only in animation mode, and never while masking.
        if (!isAnimationMode() || isMask()) {
            return;
        }


        float scale = mCurrentScale;
        canvas.scale(scale, scale, mViewWidth / 2f, mViewHeight / 2f);

        // This shift is undone in drawCurrentSelection by translating by the negated amounts
        // before undoing the scale. Changing either call here means changing both calls there.
        canvas.translate(mGPUImageView.getGPUImage().getRenderer().getXTranslation() * mViewWidth / (mCurrentScale * 2), -(mGPUImageView.getGPUImage().getRenderer().getYTranslation() * mViewHeight / (mCurrentScale * 2)));


        // Dividing by the zoom keeps the stroke 2dp wide on screen after the canvas scale. For
        // example, a 6px width at scale 2 draws as 3 units, which the scale brings back to 6px.
        mMotionStrokePaint.setStrokeWidth(Utils.dpToPx(BrinoToApplication.getInstance(), 2) / mCurrentScale);
        mMotionStrokePaintArrow.setStrokeWidth(Utils.dpToPx(BrinoToApplication.getInstance(), 2) / mCurrentScale);
        drawMotionLine(canvas);

        drawCurrentSelection(canvas);

        // Runs in the unzoomed transform left behind by drawCurrentSelection.
        drawCicle(canvas);


    }


    final GPUVideoLayerGroupFilter getFilter() {


        // Created once. The bitmap size is copied only at creation, so later changes to
        // mBitmapWidth and mBitmapHeight are not passed to an existing group.
        if (videoLayerGroupFilter == null) {
            videoLayerGroupFilter = new GPUVideoLayerGroupFilter();
            videoLayerGroupFilter.setBitmapHeight(mBitmapHeight);
            videoLayerGroupFilter.setBitmapWidth(mBitmapWidth);
            gpuMotionFilter = new GPUMotionFilter();


        }
        // Reattached on every call with the same GPUMotionFilter instance made together with the
        // group.
        videoLayerGroupFilter.setMotionFilter(gpuMotionFilter);


        return videoLayerGroupFilter;
    }


    /**
     * Builds a new filter for each call. With isThumbnail set, the bitmap-based filters receive a
     * scaled copy instead of mNoFilterBitmap.
     */
    private GPUImageFilter getFilterForType(final BaseFilter.FilterType type, boolean isThumbnail) {
        Bitmap filterBitmap = mNoFilterBitmap;
        if (isThumbnail) {
            float ratio = (float) mNoFilterBitmap.getWidth() / mNoFilterBitmap.getHeight();

            // Thumbnail dimensions are rounded down to even values
            int size = Utils.dpToPx(mContext, 60);
            // The height is derived from the width before the width is made even. For example,
            // size 157 with ratio 1.5 gives height 104, and then size becomes 156.
            int height = (int) (size / ratio);
            if (size % 2 != 0) {
                size = size - 1;
            }

            if (height % 2 != 0) {
                height = height - 1;
            }

            filterBitmap = Bitmap.createScaledBitmap(mNoFilterBitmap, size, height, true);
        }
        GPUImageFilter filter = null;
        switch (type) {
            case FILTER_NONE:
                filter = new GPUImageFilter();
                break;
            case FILTER_CLASSIC:
                BnwFilter classicFilter = new BnwFilter(BnwFilter.Mode.MARS);
                filter = classicFilter;
                classicFilter.enableRescale();
                break;
            case FILTER_VIVID: // increase the contrast and saturate

                GPUImageFilterGroup vividFilterGroup = new GPUImageFilterGroup();
                filter = vividFilterGroup;
                vividFilterGroup.enableRescale();


                CustomGPUImageContrastFilter contrastFilter = new CustomGPUImageContrastFilter();
                contrastFilter.setContrast(1.2f);

                GPUImageSaturationFilter colorFilter = new GPUImageSaturationFilter();
                colorFilter.setSaturation(1.15f);

                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                levelsFilter.setMin(0.f, 1.1f, 1.f);

                // The filters are added to the group in this order: contrast, then saturation.
                vividFilterGroup.addFilter(contrastFilter);
                vividFilterGroup.addFilter(colorFilter);
                break;
            case FILTER_VINCI: // tone curve on blue, red and composite channels
                filter = new GPUImageToneCurveFilter();
                ((GPUImageToneCurveFilter) filter)
                        .setBlueControlPoints(new PointF[]{
                                new PointF(0.0f, 0.15f), new PointF(1.0f, 0.85f)});
                ((GPUImageToneCurveFilter) filter)
                        .setRedControlPoints(new PointF[]{
                                new PointF(0.0f, 0.f), new PointF(0.2f, 0.1f), new PointF(
                                0.65f, 0.75f), new PointF(1.f, 1.f)});
                ((GPUImageToneCurveFilter) filter)
                        .setRgbCompositeControlPoints(new PointF[]{
                                new PointF(0.0f, 0.0f), new PointF(0.2f, 0.15f),
                                new PointF(0.65f, 0.7f), new PointF(1.0f, 1.0f)});
                break;


            case
                    FILTER_DARK:// darken the levels and lower the highlights
                GPUImageFilterGroup darkFilterGroup = new GPUImageFilterGroup();
                filter = darkFilterGroup;
                darkFilterGroup.enableRescale();

                GPUImageFilter blackLevelsFilterforDarkFilter = new GPUImageLevelsFilter();
                ((GPUImageLevelsFilter) blackLevelsFilterforDarkFilter).setMin(0.f, 0.8f, 1.0f);

                GPUImageHighlightShadowFilter needToUseThisForShadowFilter = new GPUImageHighlightShadowFilter();
                needToUseThisForShadowFilter.setHighlights(0.75f);

                // The filters are added to the group in this order: levels, then highlights.
                darkFilterGroup.addFilter(blackLevelsFilterforDarkFilter);
                darkFilterGroup.addFilter(needToUseThisForShadowFilter);
                break;


            case FILTER_SUNLIT:
                GPUImageFilterGroup sunlitFilterGroup = new GPUImageFilterGroup();
                filter = sunlitFilterGroup;
                sunlitFilterGroup.enableRescale();

                GPUImageWhiteBalanceFilter colorTemperatureAdjustFilterforSunlitFilter = new GPUImageWhiteBalanceFilter();
                colorTemperatureAdjustFilterforSunlitFilter.setTemperature(6400.0f);

                GPUImageLevelsFilter levelsFilterforSunlitFilter = new GPUImageLevelsFilter();
                levelsFilterforSunlitFilter.setMin(0.f, 1.2f, 1.f);

                // The filters are added to the group in this order: white balance, then levels.
                sunlitFilterGroup.addFilter(colorTemperatureAdjustFilterforSunlitFilter);
                sunlitFilterGroup.addFilter(levelsFilterforSunlitFilter);
                break;
            case FILTER_NATURE:
                filter = new GPUImageLevelsFilter();
                ((GPUImageLevelsFilter) filter).setRedMin(0.f, 0.85f, 1.0f);
                ((GPUImageLevelsFilter) filter).setGreenMin(0.f, 1.15f, 1.0f);
                break;


            case FILTER_GRUNGE: // mix with an overlay
                GPUImageCustomOverlayBlendFilter grungeFilter3 = new GPUImageCustomOverlayBlendFilter();
                filter = grungeFilter3;
                ((GPUImageCustomOverlayBlendFilter) filter).setOpacity(0.75f);
                ((GPUImageCustomOverlayBlendFilter) filter).setBitmap(filterBitmap);
                break;
            case FILTER_NOSTALGIA:
                DailyMemoryFilter nostalgiaFilter = new DailyMemoryFilter(filterBitmap);
                filter = nostalgiaFilter;
                nostalgiaFilter.enableRescale();
                break;
            case FILTER_BNW_NORMAL:
                filter = new BnwFilter(BnwFilter.Mode.NORMAL);
                break;
            case FILTER_BNW_DRAMA:
                filter = new BnwFilter(BnwFilter.Mode.DRAMA);
                break;
            case FILTER_LOMO:
                filter = new DailyLomoFilter();
                break;
            case FILTER_MORNING:
                filter = new DailyMorningFilter(filterBitmap);
                break;
            case FILTER_NOIR:
                filter = new BnwFilter(BnwFilter.Mode.NOIR);
                break;
            case FILTER_MEMORY:
                filter = new DailyMemoryFilter(filterBitmap);
                break;
            case FILTER_POSTCARD:
                filter = new DailyPostcardFilter(filterBitmap);
                break;
            case FILTER_MARS:
                filter = new DailyKelvinFilter(DailyKelvinFilter.Mode.WARM);
                break;
            case FILTER_COLD:
                filter = new DailyColdFilter(filterBitmap);
                break;
            case FILTER_BLEACH:
                filter = new DailyBleachFilter();
                break;
            case FILTER_CLARITY:
                filter = new DailyClarityFilter(filterBitmap);
                break;
            default:
                // Unlisted types fall back to a pass-through filter rather than null.
                filter = new GPUImageFilter();
                break;


        }
        return filter;
    }


}
