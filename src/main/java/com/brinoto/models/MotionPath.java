/*
 * Pairs an android.graphics.Path with a float radius; after the no-arg constructor the path stays
 * null and the radius stays 0 until the setters are called.
 */
package com.brinoto.models;

import android.graphics.Path;

public class MotionPath {
    private Path mPath;
    private float mRadius;

    public MotionPath(Path path, float radius) {
        mPath = path;
        mRadius = radius;
    }

    public MotionPath() {
    }

    public Path getPath() {
        return mPath;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setPath(Path path) {
        mPath = path;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }
}
