/*
 * Turns the integer slider values held in an Adjustment into filter parameters: scalar values from
 * the getters, per-channel levels arrays, and per-channel tone curves sampled at levels 0..255.
 * setAdjustmentProgress stores a value in the Adjustment field chosen by the current type. A red,
 * green or blue change rebuilds all three curves, and a gamma change rewrites the levels.
 * getHighlight and getShadow move the level bounds that later setMin calls read. So they must run
 * before setAdjustment or a gamma change for their effect to reach the levels arrays.
 */
package com.brinoto.features.adjustment;

import android.graphics.Point;
import android.graphics.PointF;

import com.brinoto.features.BaseFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONObject;

public class ClipAdjustment {


    /**
     * Scratch value for the brightness, contrast, gamma, highlight and shadow getters. Each of
     * them overwrites it before reading it, so it carries no state between calls.
     */
    private float currentValue;
    /**
     * Fixed 0..1 level bounds. reinit and the highlight and shadow getters put the updated bounds
     * back to these.
     */
    private float initialMinLevel = 0.0f;
    private float initialMaxLevel = 1.0f;
    /**
     * Current level bounds. They are changed only by reinit, getShadow (min) and getHighlight
     * (max), and read wherever setMin is called with them.
     */
    private float updatedMinLevel = 0.0F;
    private float updatedMaxLevel = 1.0f;
    /**
     * Scales both the curve control-point offset and how far highlight and shadow move the level
     * bounds; at a slider of ±100 a bound moves by 0.3.
     */
    private float maxDisplacement = 0.3f;

    /**
     * Holds the slider values. setAdjustment replaces it, while reinit resets it in place.
     */
    private Adjustment mAdjustment;

    private BaseFilter.FilterType mAdjustmentType = BaseFilter.FilterType.BRIGHTNESS;

    /**
     * Read only by getGrayScaleVal.
     */
    private int defaultSliderVal = 50;
    /**
     * Levels per channel: index 0 is red, 1 green and 2 blue. setMin writes the same values into
     * all three.
     */
    private float[] mMin;
    private float[] mMid;
    private float[] mMax;
    private float[] mMinOutput;
    private float[] mMaxOutput;

    /**
     * Control points in 0..1 space for each channel, as passed to createSplineCurve.
     */
    private PointF[] mRedControlPoints;
    private PointF[] mGreenControlPoints;
    private PointF[] mBlueControlPoints;

    private PointF[] mRgbCompositeControlPoints;

    /**
     * Per-level offsets (curve output minus input) from createSplineCurve. There are 256 entries
     * when the control points span x from 0 to 1, and the curve is null for null or empty points.
     */
    private ArrayList<Float> mRedCurve;
    private ArrayList<Float> mGreenCurve;
    private ArrayList<Float> mBlueCurve;

    private ArrayList<Float> mRgbCompositeCurve;

    public ClipAdjustment()  {
        // Starts with a fresh Adjustment, identity levels and zero-offset curves.
        reinit();
    }
    /**
     * A null argument gives the initial state; otherwise the copy takes the argument's type and
     * values and derives its own levels and curves from them.
     */
    public ClipAdjustment(ClipAdjustment clip) {
        // reinit runs first so the new object has its own Adjustment and arrays before the
        // source's values are applied.
        reinit();
        if (clip != null) {
            // The type is copied before setAdjustment because setAdjustment passes it to
            // adjustFilters.
            mAdjustmentType = clip.mAdjustmentType;
            setAdjustment(clip.mAdjustment);
        }
    }

    public ClipAdjustment(JSONObject json) {
        // reinit supplies the Adjustment that init fills from the JSON; setAdjustment then derives
        // the levels and curves from it.
        reinit();
        mAdjustment.init(json);

        setAdjustment(mAdjustment);
    }

    public void setAdjustment(Adjustment adjustment) {
        // Keeps the result of copy() rather than the argument itself; a null argument throws
        // NullPointerException.
        mAdjustment = adjustment.copy();
        mAdjustment.adjustFilters(mAdjustmentType);
        setValues();
    }

    private void setValues() {
        // Levels use the current updated bounds, the gamma from the slider as the midpoint, and
        // the initial 0..1 output range.
        setMin(updatedMinLevel, getGamma(), updatedMaxLevel, initialMinLevel, initialMaxLevel);
        setCurveValues();
    }
    private void setCurveValues() {
        // Control points are recomputed from the red, green and blue sliders first, then each
        // channel's curve is rebuilt from them.
        initCurveValues();

        setRedControlPoints(mRedControlPoints);
        setGreenControlPoints(mGreenControlPoints);
        setBlueControlPoints(mBlueControlPoints);
    }
    private void initCurveValues() {
        // Each channel's middle point moves from (0.5, 0.5) at 45° across the diagonal, by
        // maxDisplacement times the normalised slider. Red at 100 gives (0.288, 0.712), above the
        // diagonal and raising output, and -100 gives (0.712, 0.288). A value of 0 takes the else
        // branch and keeps (0.5, 0.5). The middle point is listed last because createSplineCurve
        // sorts by x.
        float angle = 45.0f;

        if (getR() > 0) {
            float x1 = (0.5f - maxDisplacement * getR() * (float) Math.cos(Math.toRadians(angle)));
            float y1 = (0.5f + maxDisplacement * getR() * (float) Math.sin(Math.toRadians(angle)));
            mRedControlPoints = new PointF[]{new PointF(0, 0), new PointF(1, 1), new PointF(x1, y1)};
        } else {
            float x1 = (0.5f + maxDisplacement * Math.abs(getR()) * (float) Math.cos(Math.toRadians(angle)));
            float y1 = (0.5f - maxDisplacement * Math.abs(getR()) * (float) Math.sin(Math.toRadians(angle)));
            mRedControlPoints = new PointF[]{new PointF(0, 0), new PointF(1, 1), new PointF(x1, y1)};
        }
        if (getG() > 0) {
            float x1 = (0.5f - maxDisplacement * getG() * (float) Math.cos(Math.toRadians(angle)));
            float y1 = (0.5f + maxDisplacement * getG() * (float) Math.sin(Math.toRadians(angle)));
            mGreenControlPoints = new PointF[]{new PointF(0, 0), new PointF(1, 1), new PointF(x1, y1)};
        } else {
            float x1 = (0.5f + maxDisplacement * Math.abs(getG()) * (float) Math.cos(Math.toRadians(angle)));
            float y1 = (0.5f - maxDisplacement * Math.abs(getG()) * (float) Math.sin(Math.toRadians(angle)));
            mGreenControlPoints = new PointF[]{new PointF(0, 0), new PointF(1, 1), new PointF(x1, y1)};
        }
        if (getB() > 0) {
            float x1 = (0.5f - maxDisplacement * getB() * (float) Math.cos(Math.toRadians(angle)));
            float y1 = (0.5f + maxDisplacement * getB() * (float) Math.sin(Math.toRadians(angle)));
            mBlueControlPoints = new PointF[]{new PointF(0, 0), new PointF(1, 1), new PointF(x1, y1)};
        } else {
            float x1 = (0.5f + maxDisplacement * Math.abs(getB()) * (float) Math.cos(Math.toRadians(angle)));
            float y1 = (0.5f - maxDisplacement * Math.abs(getB()) * (float) Math.sin(Math.toRadians(angle)));
            mBlueControlPoints = new PointF[]{new PointF(0, 0), new PointF(1, 1), new PointF(x1, y1)};
        }
    }

    private float getR() {
        // Slider value over 100, so a slider of 40 gives 0.4.
        return normalizeSliderValue(mAdjustment.flipRed);
    }

    private float getG() {
        return normalizeSliderValue(mAdjustment.flipGreen);
    }

    private float getB() {
        return normalizeSliderValue(mAdjustment.flipBlue);
    }

    public void setAdjustmentProgress(int progress) {
        // processAdjustment stores the value and rebuilds any dependent curves or levels;
        // setProgress then gets the same value.
        processAdjustment(mAdjustmentType, progress);
        mAdjustment.setProgress(progress);
    }

    public void setAdjustmentType(BaseFilter.FilterType adjustmentType) {
        // The type decides which Adjustment field later progress values go to, and which one
        // getAdjustmentProgress() reads.
        mAdjustmentType = adjustmentType;
        adjustFilters();
    }

    private void adjustFilters() {
        mAdjustment.adjustFilters(mAdjustmentType);
    }

    /**
     * Builds a separate Adjustment from the JSON without changing this object.
     */
    protected Adjustment createState(JSONObject json) {
        return new Adjustment(json);
    }

    public void reset() {
        // Keeps the current type and applies it again to the reset Adjustment.
        reinit();
        adjustFilters();
    }

    public void reinit() {
        // The first call creates an Adjustment; later calls reset the same object, so a reference
        // from getAdjustment still points at the live state.
        if (mAdjustment == null)
            mAdjustment = new Adjustment();
        else
            mAdjustment.reset();

        mMin = new float[]{0, 0, 0};
        mMid = new float[]{1, 1, 1};
        mMax = new float[]{1, 1, 1};
        mMinOutput = new float[]{0, 0, 0};
        mMaxOutput = new float[]{1, 1, 1};
        updatedMinLevel = initialMinLevel;
        updatedMaxLevel = initialMaxLevel;
        // Mid is fixed at 1.0 here, the value getGamma gives for a slider of 0.
        setMin(updatedMinLevel, 1.0f, updatedMaxLevel, initialMinLevel, initialMaxLevel);

        // Points (0,0), (0.5,0.5) and (1,1) convert to (0,0), (127,127) and (255,255). These are
        // collinear, so the spline is y = x and every offset is 0.
        PointF[] commonCurve = {
                new PointF(0, 0),
                new PointF(0.5F, 0.5F),
                new PointF(1, 1)
        };

        PointF[] rgbComposite = {
                new PointF(0, 0),
                new PointF(0.5F, 0.5F),
                new PointF(1, 1)
        };

        // Red, green and blue share the one commonCurve array until initCurveValues replaces them,
        // so changing an element of one changes all three.
        mRedControlPoints = commonCurve;
        mGreenControlPoints = commonCurve;
        mBlueControlPoints = commonCurve;
        mRgbCompositeControlPoints = rgbComposite;
        // The composite curve is set only here and by setRgbCompositeControlPoints; the slider
        // paths never change it.
        setRgbCompositeControlPoints(mRgbCompositeControlPoints);
        setRedControlPoints(mRedControlPoints);
        setGreenControlPoints(mGreenControlPoints);
        setBlueControlPoints(mBlueControlPoints);

    }

    public ClipAdjustment copy() {
        // Goes through the copy constructor, so the copy gets this object's type and Adjustment
        // values.
        return new ClipAdjustment(this);
    }

    private void processAdjustment(BaseFilter.FilterType type, int progress) {
        // Every case stores the raw slider value. Red, green and blue also rebuild all three
        // curves, and gamma rewrites the levels with the current updated bounds. The other fields
        // are only read later by the getters.
        switch (type) {
            case BRIGHTNESS:
                mAdjustment.flipBrightness = progress;
                break;
            case CONTRAST:
                mAdjustment.flipContrast = progress;
                break;
            case EXPOSURE:
                mAdjustment.flipExposure = progress;
                break;
            case SATURATION:
                mAdjustment.flipSaturation = progress;
                break;
            case WARMTH:
                mAdjustment.flipWarmth = progress;
                break;
            case TINT:
                mAdjustment.flipTint = progress;
                break;
            case RED:
                mAdjustment.flipRed = progress;
                setCurveValues();
                break;
            case GREEN:
                mAdjustment.flipGreen = progress;
                setCurveValues();
                break;
            case BLUE:
                mAdjustment.flipBlue = progress;
                setCurveValues();
                break;
            case GAMMA:
                mAdjustment.flipGaama = progress;
                setMin(updatedMinLevel, getGamma(), updatedMaxLevel, initialMinLevel, initialMaxLevel);
                break;
            case HUE:
                mAdjustment.flipHue = progress;
                break;
            case HIGHLIGHT:
                mAdjustment.flipHighlight = progress;
                break;
            case SHADOW:
                mAdjustment.flipShadow = progress;
                break;
        }
    }

    public Adjustment getAdjustment() {
        return mAdjustment;
    }

    public int getAdjustmentProgress() {
        // Reads the value for the current type.
        return mAdjustment.getAdjustmentProgress(mAdjustmentType);
    }

    public int getAdjustmentProgress(BaseFilter.FilterType type) {
        return mAdjustment.getAdjustmentProgress(type);
    }

    public BaseFilter.FilterType getAdjustmentType() {
        return mAdjustmentType;
    }

    public float getBrightness() {
        // Half-scaled: 100 gives 0.5 and -40 gives -0.2.
        return currentValue = normalizeSliderValue(mAdjustment.flipBrightness) * 0.5f;
    }

     public float getContrast() {
        {
            // Negative values are halved and positive ones used in full: -100 gives 0.5, 0 gives 1
            // and 100 gives 2.
            currentValue = normalizeSliderValue(mAdjustment.flipContrast);
            if (currentValue < 0) {
                currentValue = 1.0f + (currentValue * 0.5f);
            } else {
                currentValue = 1.0f + (currentValue);
            }

        }
        return currentValue;
    }

    public ArrayList<Float> getBlueCurve() {
        return mBlueCurve;
    }

    public float getExposure() {
        return normalizeSliderValue(mAdjustment.flipExposure);
    }

    public int getFlipBrightness() {
        return mAdjustment.flipBrightness;
    }

    public ArrayList<Float> getGreenCurve() {
        return mGreenCurve;
    }

    public float getHue() {
        // Raw slider value, not divided by 100.
        return mAdjustment.flipHue;
    }

    public float getGamma() {
        {
            // Both branches give 1 + v, so -100..100 maps to 0..2 and 0 gives 1.
            currentValue = normalizeSliderValue(mAdjustment.flipGaama);

            if (currentValue > 0.0) {
                currentValue = 1 + currentValue;
            } else {
                currentValue = 1 - Math.abs(currentValue);
            }
        }
        return currentValue;
    }
    /**
     * Positive values leave the result at 1 and lower updatedMaxLevel instead (50 gives 0.85).
     * Other values scale the result (-50 gives 0.5) and put updatedMaxLevel back at its initial 1.
     */
    public float getHighlight() {
        {
            currentValue = normalizeSliderValue(mAdjustment.flipHighlight);
            if (currentValue > 0)
            {
                updatedMaxLevel = 1.0f - maxDisplacement * currentValue;
                currentValue = 1.0f;
            }
            else
            {
                updatedMaxLevel = initialMaxLevel;
                currentValue = 1 + currentValue;
            }
        }
        return currentValue;
    }

    /**
     * Negative values raise updatedMinLevel (-50 sets it to 0.15), others put it back at its
     * initial 0. The normalised value is returned unchanged.
     */
    public float getShadow() {
        {
            currentValue = normalizeSliderValue(mAdjustment.flipShadow);
            if (currentValue < 0) {
                updatedMinLevel = maxDisplacement * Math.abs(currentValue);
            } else {
                updatedMinLevel = initialMinLevel;
            }
        }
        return currentValue;
    }
    public float[] getMax() {
        return mMax;
    }

    public float[] getMaxOutput() {
        return mMaxOutput;
    }

    public float[] getMid() {
        return mMid;
    }

    public float[] getMin() {
        return mMin;
    }

    public float[] getMinOutput() {
        return mMinOutput;
    }

    public ArrayList<Float> getRedCurve() {
        return mRedCurve;
    }

    public ArrayList<Float> getRgbCompositeCurve() {
        return mRgbCompositeCurve;
    }

    public float getSat() {
        // Equals (s + 100) / 100: -100 gives 0, 0 gives 1 and 100 gives 2.
        return (mAdjustment.flipSaturation + 100.0F) * 2.0F / 200.0F;
    }


    public float normalizeSliderValue(int value) {
        // Divides by 100: 50 gives 0.5 and -100 gives -1.
        return (float) (value / 100.0F);
    }

    public int getSliderProgress(float v) {
        // Inverse of normalizeSliderValue, truncating toward zero: 0.567 gives 56.
        return (int) (v * 100);
    }

    public float getTemperatureVal() {
         // Scales negative values by 1000 and positive ones by 2000 around 5000: -100 gives 4000,
         // 50 gives 6000 and 100 gives 7000.
         float normalizedValue = mAdjustment.flipWarmth/100.0F;
         float gain = normalizedValue < 0 ? 1000f : 2000f;
        return 5000 + normalizedValue * gain;
    }

    public float getTintVal() {
        final float range =200;

        // Slider over 100, times 200: 100 gives 200 and -50 gives -100.
        final float nativeValue = ((float)mAdjustment.flipTint) / 100;
        return (nativeValue) * (range );


    }


    private float getGrayScaleVal() {
        // With the default of 50 this is 1.5.
        return (defaultSliderVal / 100.0F) + 1;
    }


    /**
     * Solves for the second derivatives of a natural cubic spline through points with strictly
     * increasing x. Returns null for fewer than two points.
     */
    private ArrayList<Double> createSecondDerivative(Point[] points) {
        final int n = points.length;
        if (n <= 1) {
            return null;
        }

        // Each row holds the sub-diagonal, diagonal and super-diagonal of a tridiagonal system,
        // and result holds the right-hand side.
        double[][] matrix = new double[n][3];
        double[] result = new double[n];
        // The first and last rows read 1 × y'' = 0, which fixes zero curvature at both ends.
        matrix[0][1] = 1;
        // set boundary conditions
        matrix[0][0] = 0;
        matrix[0][2] = 0;

        for (int i = 1; i < n - 1; i++) {
            Point P1 = points[i - 1];
            Point P2 = points[i];
            Point P3 = points[i + 1];
            // Interior row from matching slopes at points[i]: spacing terms on the left, and the
            // difference of the two neighbouring segment slopes on the right.
            matrix[i][0] = (double) (P2.x - P1.x) / 6;
            matrix[i][1] = (double) (P3.x - P1.x) / 3;
            matrix[i][2] = (double) (P3.x - P2.x) / 6;
            result[i] = (double) (P3.y - P2.y) / (P3.x - P2.x) - (double) (P2.y - P1.y) / (P2.x - P1.x);
        }

        // set boundary conditions
        result[0] = 0;
        result[n - 1] = 0;
        matrix[n - 1][1] = 1;
        // set boundary conditions
        matrix[n - 1][0] = 0;
        matrix[n - 1][2] = 0;

        // The forward pass clears the sub-diagonal and the backward pass clears the
        // super-diagonal. That leaves a diagonal system, which the final loop divides out.
        for (int i = 1; i < n; i++) {
            double k = matrix[i][0] / matrix[i - 1][1];
            matrix[i][1] -= k * matrix[i - 1][2];
            matrix[i][0] = 0;
            result[i] -= k * result[i - 1];
        }
        for (int i = n - 2; i >= 0; i--) {
            double k = matrix[i][2] / matrix[i + 1][1];
            matrix[i][1] -= k * matrix[i + 1][0];
            matrix[i][2] = 0;
            result[i] -= k * result[i + 1];
        }

        ArrayList<Double> output = new ArrayList<Double>(n);

        for (int i = 0; i < n; i++) {
            output.add(result[i] / matrix[i][1]);
        }

        return output;
    }

    private ArrayList<Float> createSplineCurve(PointF[] points) {
        // Null or empty input gives a null curve.
        if (points == null || points.length <= 0) {
            return null;
        }
        // Sort the array
        PointF[] sorted = points.clone();

        // Sorts a clone by x, so the caller's array order is unchanged and the spline sees
        // increasing x.
        Arrays.sort(sorted, new Comparator<PointF>() {


            @Override
            public int compare(PointF o1, PointF o2) {
                if (o1.x < o2.x) {
                    return -1;
                }
                if (o1.x > o2.x) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // Convert from (0, 1) to (0, 255).
        Point[] convertedPoints = new Point[sorted.length];
        for (int i = 0; i < points.length; i++) {
            PointF point = sorted[i];
            // Scaling truncates: 0.288 × 255 becomes 73.
            convertedPoints[i] = new Point((int) (point.x * 255), (int) (point.y * 255));
        }

        ArrayList<Point> splinePoints = createSplineCurve2(convertedPoints);
        // If we have a first point like (0.3, 0) we'll be missing some points at the beginning
        // that should be 0.
        Point firstSplinePoint = splinePoints.get(0);
        if (firstSplinePoint.x > 0) {
            for (int i = firstSplinePoint.x; i >= 0; i--) {
                splinePoints.add(0, new Point(i, 0));
            }
        }
        // Insert points similarly at the end, if necessary.
        Point lastSplinePoint = splinePoints.get(splinePoints.size() - 1);
        if (lastSplinePoint.x < 255) {
            for (int i = lastSplinePoint.x + 1; i <= 255; i++) {
                splinePoints.add(new Point(i, 255));
            }
        }
        // Prepare the spline points.
        ArrayList<Float> preparedSplinePoints = new ArrayList<Float>(splinePoints.size());
        // Each entry is y − x, the offset from the identity: (73, 181) stores 108 and (200, 150)
        // stores -50.
        for (Point newPoint : splinePoints) {
            Point origPoint = new Point(newPoint.x, newPoint.x);
            float distance = (float) Math.sqrt(Math.pow((origPoint.x - newPoint.x), 2.0) + Math.pow((origPoint.y - newPoint.y), 2.0));
            if (origPoint.y > newPoint.y) {
                distance = -distance;
            }
            preparedSplinePoints.add(distance);
        }
        return preparedSplinePoints;
    }

    private ArrayList<Point> createSplineCurve2(Point[] points) {
        // Evaluates the spline at each integer x from the first point's x up to, but not
        // including, the last point's x.
        ArrayList<Double> secondDerivative = createSecondDerivative(points);

        final int n = secondDerivative.size();
        if (n < 1) {
            return null;
        }
        double[] _secondDerivative = new double[n];
        for (int i = 0; i < n; i++) {
            _secondDerivative[i] = secondDerivative.get(i);
        }
        ArrayList<Point> output = new ArrayList<Point>(n + 1);

        for (int i = 0; i < n - 1; i++) {

            Point cur = points[i];
            Point next = points[i + 1];

            for (int x = cur.x; x < next.x; x++) {
                // t runs from 0 at cur to just below 1 before next. y is the cubic spline value
                // with its second-derivative correction, clamped to 0..255 and rounded.
                double t = (double) (x - cur.x) / (next.x - cur.x);

                double a = 1 - t;
                double b = t;
                double h = next.x - cur.x;

                double y = a * cur.y + b * next.y + (h * h / 6) * ((a * a * a - a)
                        * _secondDerivative[i] + (b * b * b - b) * _secondDerivative[i + 1]);
                if (y > 255.0) {
                    y = 255.0;
                } else if (y < 0.0) {
                    y = 0.0;
                }
                output.add(new Point(x, (int) Math.round(y)));
            }
        }

        // If the last point is (255, 255) it doesn't get added.
        if (output.size() == 255) {
            // With endpoints at 0 and 255 the loop covers x = 0..254, which is 255 entries, so the
            // last point supplies x = 255.
            output.add(points[points.length - 1]);
        }
        return output;
    }

    public void setMin(float min, float mid, float max, float minOut, float maxOut) {
        // Writes the same values into red, green and blue.
        setRedMin(min, mid, max, minOut, maxOut);
        setGreenMin(min, mid, max, minOut, maxOut);
        setBlueMin(min, mid, max, minOut, maxOut);
    }

    public void setRedControlPoints(PointF[] redControlPoints) {
        // Stores the array reference and rebuilds that channel's curve at once.
        mRedControlPoints = redControlPoints;
        mRedCurve = createSplineCurve(redControlPoints);
    }

    public void setGreenControlPoints(PointF[] greenControlPoints) {
        mGreenControlPoints = greenControlPoints;
        mGreenCurve = createSplineCurve(greenControlPoints);
    }

    public void setBlueControlPoints(PointF[] blueControlPoints) {
        mBlueControlPoints = blueControlPoints;
        mBlueCurve = createSplineCurve(blueControlPoints);
    }

    public void setRgbCompositeControlPoints(PointF[] rgbCompositeControlPoints) {
        mRgbCompositeControlPoints = rgbCompositeControlPoints;
        mRgbCompositeCurve = createSplineCurve(rgbCompositeControlPoints);
    }

    public void setBlueMin(float blueMin, float blueMid, float blueMax,
                           float minOut, float maxOut) {
        // Blue is index 2, green 1 and red 0.
        mMin[2] = blueMin;
        mMid[2] = blueMid;
        mMax[2] = blueMax;
        mMinOutput[2] = minOut;
        mMaxOutput[2] = maxOut;
    }

    public void setGreenMin(float greenMin, float greenMid, float greenMax,
                            float minOut, float maxOut) {
        mMin[1] = greenMin;
        mMid[1] = greenMid;
        mMax[1] = greenMax;
        mMinOutput[1] = minOut;
        mMaxOutput[1] = maxOut;
    }

    public void setRedMin(float redMin, float redMid, float redMax,
                          float minOut, float maxOut) {
        mMin[0] = redMin;
        mMid[0] = redMid;
        mMax[0] = redMax;
        mMinOutput[0] = minOut;
        mMaxOutput[0] = maxOut;
    }

}
