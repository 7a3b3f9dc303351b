package com.brinoto.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;

/**
 * Runs in the Robolectric sandbox of the edit screen's tests: a native library loads into one
 * class loader per JVM, and the screen's application loads OpenCV too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskFiltersTest {

    @BeforeClass
    public static void loadLibraries() {
        // The libraries that BrinoToApplication.loadLibrary loads.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("PxOpenCv");
    }

    private static Mat mask(int rows, int cols) {
        return new Mat(rows, cols, CvType.CV_8UC1);
    }

    @Test
    public void edgePreservingBrushStopsAtAnEdgeAndUndoRestoresTheMask() {
        // Left half black, right half white: a brush on the left must not cross into the right.
        Mat image = new Mat(40, 40, CvType.CV_8UC3, new Scalar(0, 0, 0));
        image.submat(new Rect(20, 0, 20, 40)).setTo(new Scalar(255, 255, 255));
        EdgePreservingMaskFilter filter = new EdgePreservingMaskFilter();
        filter.setBaseMat(image);
        filter.setBrushSize(10, 1f);
        filter.setEdgeStrength(80);

        filter.addBrushPoint(16, 20);
        filter.updateProcessedMaskMatArray();
        Mat result = mask(40, 40);
        filter.getMaskMat(result);
        assertEquals(255, (int) result.get(20, 14)[0]);
        assertEquals(0, (int) result.get(20, 22)[0]);
        assertTrue(filter.isUndoModeAvailable());

        filter.addManualErasePoint(16, 20);
        filter.updateProcessedMaskMatArray();
        filter.getMaskMat(result);
        assertEquals(0, (int) result.get(20, 14)[0]);

        filter.undoFilter();
        filter.getMaskMat(result);
        assertEquals(255, (int) result.get(20, 14)[0]);
        assertTrue(filter.isRedoModeAvailable());
        filter.applyRedoMode();
        filter.getMaskMat(result);
        assertEquals(0, (int) result.get(20, 14)[0]);
        filter.delete();
    }

    @Test
    public void gaussianBrushRaisesTheMaskAroundThePointAndUndoClearsIt() {
        GaussianMaskFilter filter = new GaussianMaskFilter();
        filter.setMaskFilterSize(30, 50);
        filter.setDefaultGaussianMaskValue(0);
        filter.setBrushSize(8, 1f);
        filter.addBrushPoint(new MatOfPoint(new Point(40, 10)));
        filter.updateProcessedMaskMatArray();

        Mat result = mask(30, 50);
        filter.getMaskMat(result);
        assertEquals(255, (int) result.get(10, 40)[0]);
        double nearEdge = result.get(10, 46)[0];
        assertTrue(nearEdge > 0 && nearEdge < 255);
        assertEquals(0, (int) result.get(10, 20)[0]);

        filter.undoFilter();
        filter.getMaskMat(result);
        assertEquals(0, Core.countNonZero(result));
        assertFalse(filter.isUndoModeAvailable());
        filter.delete();
    }
}
