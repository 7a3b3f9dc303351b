/*
 * Checks the motion filter that RipplePointsManager builds from a post's saved metadata. The
 * arrows' start and end points and the fixed points are scaled to the bitmap, then triangulated
 * with the image corners. The test reads the triangles at the first and last frames. It checks
 * their vertices, that the areas add up to the whole image, and that only arrow starts move.
 * Finally it checks that a middle frame's map fills every sampled pixel.
 */
package com.brinoto.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.brinoto.application.BrinoToApplication;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.models.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RipplePointsManagerTest {

    /**
     * Returns triangle corners as a flat list, three per triangle; moved picks the current frame's
     * positions, otherwise the unmoved ones.
     */
    private static Point[] triangles(OpenCVMotionFilter filter, boolean moved) {
        MatOfPoint2f points = new MatOfPoint2f();
        if (moved) filter.getDynamicTriangles(points);
        else filter.getOriginalTriangles(points);
        return points.toArray();
    }

    /**
     * Adds half the absolute cross product for each corner triple; triangles that tile the 100 by
     * 80 image without overlap sum to exactly 8000.
     */
    private static double area(Point[] p) {
        double sum = 0;
        for (int i = 0; i < p.length; i += 3) {
            sum += Math.abs((p[i + 1].x - p[i].x) * (p[i + 2].y - p[i].y) - (p[i + 2].x - p[i].x) * (p[i + 1].y - p[i].y)) / 2;
        }
        return sum;
    }

    @Test
    public void savedMotionIsTriangulatedOverTheWholeImageAndMovesOnlyItsArrows() {
        new BrinoToApplication().loadLibrary();
        assertTrue(BrinoToApplication.libraryLoaded);
        Post.Metadata metadata = new Post.Metadata();
        metadata.setFrameLength("30");
        // Stored at twice this bitmap's scale: every point is halved.
        metadata.setDynamicInitialPoints("40,40|120,60");
        metadata.setDynamicFinalPoints("60,50|140,70");
        metadata.setStaticPoints("80,120");
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // The 2f is the scale that the stored points are divided by.
        OpenCVMotionFilter filter = RipplePointsManager.getInstance().getMotionFilterFor(bitmap, metadata, 2f);

        filter.applyDelaunayForFrame(0);
        Point[] original = triangles(filter, false);
        List<Point> vertices = Arrays.asList(original);
        for (Point p : new Point[]{new Point(0, 0), new Point(100, 80), new Point(20, 20), new Point(60, 30), new Point(40, 60)}) {
            assertTrue(p + " is a vertex", vertices.contains(p));
        }
        assertEquals(100 * 80, area(original), 1e-3);
        assertTrue(filter.getDynamicTraingleCount() > 2);

        // Frame 30 equals the frame length of 30, so the arrow starting at (20,20) has reached its
        // end at (30,25), while the fixed point (40,60) stays put.
        filter.applyDelaunayForFrame(30);
        Point[] moved = triangles(filter, true);
        // Equal lengths let index i pair each vertex with its moved position.
        assertEquals(original.length, moved.length);
        for (int i = 0; i < original.length; i++) {
            if (original[i].equals(new Point(20, 20))) assertEquals(new Point(30, 25), moved[i]);
            if (original[i].equals(new Point(40, 60))) assertEquals(new Point(40, 60), moved[i]);
        }
        assertEquals(100 * 80, area(moved), 1e-3);

        // The frame's triangle map covers the image.
        Mat map = new Mat();
        // Frame 15 is halfway through; the fourth channel reads 255 at every 7th pixel in both
        // directions across the map.
        filter.getProcessedMaskMat(map, 15);
        assertEquals(100, map.cols());
        assertEquals(80, map.rows());
        for (int y = 0; y < 80; y += 7) {
            for (int x = 0; x < 100; x += 7) {
                assertEquals(255, (int) map.get(y, x)[3]);
            }
        }
        filter.delete();
    }
}
