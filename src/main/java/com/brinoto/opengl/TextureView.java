/*
 * Holds the geometry of one textured quad layer: four corner points, a transparency value, and a
 * direct float buffer of texture coordinates for GL. Corners start at the origin and change
 * through the point setters, through setTranslation for the whole quad or one corner, and through
 * rotation and scaling about their average. Texture coordinates come from TextureRotationUtil;
 * getTextureBuffer rewrites the buffer only when marked dirty, adding a vertical flip when
 * shouldFlip is set. baseExifRotation and isBaseVideo change how drag offsets and rotation reach
 * the corners.
 */
package com.brinoto.opengl;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import com.brinoto.opengl.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.opencv.core.Point;

public class TextureView {

    /**
     * Every method reads indices 0 to 3, so the list must keep exactly four points.
     */
    ArrayList<Point> ptArray = new ArrayList<>();

    private float transparency = 1.0f;
    private float baseExifRotation = 0.0f;
    private boolean isBaseVideo = false;


    private float[] textureArray = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    private boolean isDirty;

    private FloatBuffer mGLTextureBuffer;
    private boolean shouldFlip;

    public void setIsBaseVideo(boolean isBaseVideo) {
        this.isBaseVideo = isBaseVideo;
    }

    /**
     * The argument only flips the initial coordinates vertically; the shouldFlip field stays false
     * until setShouldFlip is called.
     */
    public TextureView(boolean shouldFlip) {
        ptArray.add(new Point(0, 0));
        ptArray.add(new Point(0, 0));
        ptArray.add(new Point(0, 0));
        ptArray.add(new Point(0, 0));
        textureArray = TextureRotationUtil.getRotation(Rotation.NORMAL, false,
                shouldFlip);
        this.mGLTextureBuffer = ByteBuffer.allocateDirect(textureArray.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLTextureBuffer.put(textureArray).position(0);
    }


    public TextureView() {
        this(false);
    }

    /**
     * Writes the buffer at once and marks it dirty so getTextureBuffer later reapplies the
     * shouldFlip setting.
     */
    public void flipHorizontal() {
        textureArray = TextureRotationUtil.flipHorizontal(textureArray);
        mGLTextureBuffer.put(textureArray).position(0);
        isDirty = true;
    }

    public void flipVertical() {
        textureArray = TextureRotationUtil.flipVertical(textureArray);
        mGLTextureBuffer.put(textureArray).position(0);
        isDirty = true;
    }

    public FloatBuffer getTextureBuffer() {
        if (isDirty) {
            // The extra flip goes only into the buffer, never into textureArray, so toggling
            // shouldFlip does not accumulate flips.
            if (shouldFlip) {
                mGLTextureBuffer.put(TextureRotationUtil.flipVertical(textureArray)).position(0);
            } else {
                mGLTextureBuffer.put(textureArray).position(0);
            }

            isDirty = false;
        }
        return this.mGLTextureBuffer;
    }

    /**
     * Restores unflipped coordinates without clearing the dirty flag or shouldFlip; the corners
     * are left as they are.
     */
    public void reset() {
        textureArray = TextureRotationUtil.getRotation(Rotation.NORMAL, false,
                false);
        mGLTextureBuffer.put(textureArray).position(0);
    }

    /**
     * Rotates each corner by -rotation radians about the corners' average; aspectRatio multiplies
     * only the sine term of x and divides that of y. For rotation π/2 and aspect 1, an offset of
     * (1, 0) from the centre becomes (0, -1).
     */
    public void setRotation(float rotation, float aspectRatio) {
        float centerX = (float) ((ptArray.get(0).x + ptArray.get(1).x + ptArray.get(2).x + ptArray.get(3).x) / 4);
        float centerY = (float) ((ptArray.get(0).y + ptArray.get(1).y + ptArray.get(2).y + ptArray.get(3).y) / 4);

        for (int i = 0; i < 4; i++) {
            float x = (float) ptArray.get(i).x;
            float y = (float) ptArray.get(i).y;
            float translatedX = x - centerX;
            float translatedY = y - centerY;
            float rotationMatrix[] = new float[2];
            rotationMatrix[0] = (translatedX * (float) Math.cos(-rotation)) - (translatedY * (float) Math.sin(-rotation)) * aspectRatio;
            rotationMatrix[1] = (translatedX * (float) Math.sin(-rotation) / aspectRatio) + (translatedY * (float) Math.cos(-rotation));
            Point newPoint = new Point(rotationMatrix[0] + centerX, rotationMatrix[1] + centerY);
            ptArray.set(i, newPoint);
        }
    }

    public void setShouldFlip(boolean shouldFlip) {
        this.shouldFlip = shouldFlip;
        isDirty = true;
    }

    public boolean shouldFlip() {
        return this.shouldFlip;
    }


    /**
     * cornerIndex -1 moves every corner, 0 to 3 moves only that one. The delta is first remapped
     * by baseExifRotation: at 0, input (5, 2) is swapped to x=2, y=5 and then added as pt.x += 5,
     * pt.y += 2; at 90 it becomes pt.x += 2, pt.y += -5; at 270 it becomes pt.x += -2, pt.y += 5.
     */
    public void setTranslation(float x, float y, int cornerIndex) {
        if(baseExifRotation==90)
        {
            x = -x;
        }
        else if(baseExifRotation==270)
        {
            y = -y;
        }
        else
        {
            float temp = x;
            x = y;
            y = temp;
        }
        if (cornerIndex == -1) {
            for (int i = 0; i < ptArray.size(); i++) {
                Point pt = ptArray.get(i);
                pt.x = pt.x + y;
                pt.y = pt.y + x;
                ptArray.set(i, pt);
            }
        } else {
            Point pt = ptArray.get(cornerIndex);
            Point otherDiagonal = null;
            Point knownSide = null;
            // Threshold in the same units as the corner coordinates.
            double cmpRatio = 0.07;
            // The two reference points are the previous and next corners in cyclic order, for
            // example corners 1 and 3 for corner 2.
            if (cornerIndex == 0) {
                otherDiagonal = ptArray.get(3);
                knownSide = ptArray.get(1);
            } else if (cornerIndex == 1) {
                otherDiagonal = ptArray.get(0);
                knownSide = ptArray.get(2);
            } else if (cornerIndex == 2) {
                otherDiagonal = ptArray.get(1);
                knownSide = ptArray.get(3);
            } else if (cornerIndex == 3) {
                otherDiagonal = ptArray.get(2);
                knownSide = ptArray.get(0);
            }

            double pX = pt.x + y;
            double pY = pt.y + x;

            double otherDiagonalX = otherDiagonal.x;
            double otherDiagonalY = otherDiagonal.y;
            double knownSideWithPointX = knownSide.x;
            double knownSideWithPointY = knownSide.y;

            // Only move the corner if it stays far enough from the line through its neighbours
            if (getDistance(pX, pY, otherDiagonalX, otherDiagonalY, knownSideWithPointX, knownSideWithPointY) > cmpRatio) {
                pt.x = pX;
                pt.y = pY;
                ptArray.set(cornerIndex, pt);
            }

        }
    }


    /**
     * Returns the perpendicular distance from the point to the infinite line through the two
     * others, using the normal (A, B). Example: point (0, 1) and line (0, 0)-(2, 0) give A = 0, B
     * = 2 and |1 × 2| / 2 = 1. Coincident line points give 0/0, which is NaN and fails the > test
     * in setTranslation, so the corner stays put.
     */
    public double getDistance(double pointX, double pointY, double lineX1, double lineY1, double lineX2, double lineY2) {

        double A = lineY1 - lineY2;
        double B = lineX2 - lineX1;

        double distance = Math.abs((pointX - lineX1) * A + (pointY - lineY1) * B) / Math.sqrt(A * A + B * B);
        return distance;
    }

    /**
     * Returns the live list, so changes made by the caller alter this quad.
     */
    public ArrayList<Point> getPtArray() {
        return ptArray;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setBaseExifRotation(float baseExifRotation) {
        this.baseExifRotation = baseExifRotation;
    }

    public void setFirstPt(Point pt) {
        ptArray.set(0, pt);
    }

    public void setFourthPt(Point pt) {
        ptArray.set(3, pt);
    }

    /**
     * The Point is stored as given; setTranslation later changes points in place, so the caller's
     * object changes with it.
     */
    public void setPt(Point pt, int index) {
        ptArray.set(index, pt);
    }

    public void setScale(float scale) {
        for (int i = 0; i < ptArray.size(); i++) {

        }
    }

    /**
     * Unlike setRotation, this rotates by +mRotation, and it scales each offset from the centre by
     * mScale, so with rotation 0 and scale 2 an offset of (1, 1) becomes (2, 2).
     */
    public void setRotationAndScale(float mRotation, float mScale, float aspectRatio) {
        float centerX = (float) ((ptArray.get(0).x + ptArray.get(1).x + ptArray.get(2).x + ptArray.get(3).x) / 4);
        float centerY = (float) ((ptArray.get(0).y + ptArray.get(1).y + ptArray.get(2).y + ptArray.get(3).y) / 4);
        for (int i = 0; i < 4; i++) {
            float x = (float) ptArray.get(i).x;
            float y = (float) ptArray.get(i).y;
            float translatedX = x - centerX;
            float translatedY = y - centerY;
            float rotationMatrix[] = new float[2];
            // Non-base layers, and a base video at 90 or 270, scale the x sine term by
            // aspectRatio; a base video at any other rotation divides it instead and multiplies
            // the y sine term.
            if(!isBaseVideo || baseExifRotation == 90 || baseExifRotation == 270)
            {
                rotationMatrix[0] = (translatedX * (float) Math.cos(mRotation)) - (translatedY * (float) Math.sin(mRotation)) * aspectRatio;
                rotationMatrix[1] = ((translatedX * (float) Math.sin(mRotation) / aspectRatio)) + (translatedY * (float) Math.cos(mRotation));
            }
            else
            {
                rotationMatrix[0] = (translatedX * (float) Math.cos(mRotation)) - (translatedY * (float) Math.sin(mRotation))  / aspectRatio;
                rotationMatrix[1] = (translatedX * (float) Math.sin(mRotation) * aspectRatio) + (translatedY * (float) Math.cos(mRotation));
            }

            Point newPoint = new Point((rotationMatrix[0] * mScale) + centerX, (rotationMatrix[1] * mScale) + centerY);
            ptArray.set(i, newPoint);
        }
    }

    public void setSecondPt(Point pt) {
        ptArray.set(1, pt);
    }

    public void setThirdPt(Point pt) {
        ptArray.set(2, pt);
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }
}
