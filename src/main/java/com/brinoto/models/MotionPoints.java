/*
 * Groups one or more MotionPoint entries, each a pair of OpenCV points plus an "actual" start and
 * end pair that is filled in separately, together with three boolean flags. Both constructors add
 * exactly one entry, so the list is non-empty after construction. The group-level point getters
 * and setters all read or write element 0 only. Later entries can be reached only through
 * getArrayList().
 */
package com.brinoto.models;

import java.util.ArrayList;

import org.opencv.core.Point;

public class MotionPoints {

    /**
     * The list field has no initializer, so it is still null here; addMotionPoint creates it on
     * the first add.
     */
    public MotionPoints(MotionPoint point) {
        addMotionPoint(point);
    }

    /**
     * Appends without checks, so duplicate or null points are stored as given.
     */
    public void addMotionPoint(MotionPoint point) {
        if (arrayList == null)
            arrayList = new ArrayList<>();

        arrayList.add(point);
    }

    /**
     * The start and end points are set by the constructor; the actual start and end points stay
     * null until their setters run.
     */
    public static class MotionPoint {

        Point mStartPoint;
        Point mEndPoint;
        Point mActualStartPoint;
        Point mActualEndPoint;

        public MotionPoint(Point startPoint, Point endPoint) {
            mStartPoint = startPoint;
            mEndPoint = endPoint;
        }

        public Point getActualEndPoint() {
            return mActualEndPoint;
        }

        public Point getActualStartPoint() {
            return mActualStartPoint;
        }

        public Point getEndPoint() {
            return mEndPoint;
        }

        public Point getStartPoint() {
            return mStartPoint;
        }

        public void setActualEndPoint(Point actualEndPoint) {
            mActualEndPoint = actualEndPoint;
        }

        public void setActualStartPoint(Point actualStartPoint) {
            mActualStartPoint = actualStartPoint;
        }

        public void setEndPoint(Point endPoint) {
            mEndPoint = endPoint;
        }

        public void setStartPoint(Point startPoint) {
            mStartPoint = startPoint;
        }

    }

    private ArrayList<MotionPoint> arrayList;
    private boolean isStabPoint = false;
    private boolean isLocked = false;
    /**
     * Has no initializer, unlike the two flags above, but a boolean field defaults to false
     * anyway.
     */
    private boolean isGeometry;

    public MotionPoints(Point startPoint, Point endPoint) {
        addMotionPoint(new MotionPoint(startPoint, endPoint));
    }

    /**
     * Like the other group-level point accessors, this touches only the first entry and returns
     * null if its actual end point was never set.
     */
    public Point getActualEndPoint() {
        return arrayList.get(0).mActualEndPoint;
    }

    public Point getActualStartPoint() {
        return arrayList.get(0).mActualStartPoint;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it also affect the
     * element-0 accessors and getSize().
     */
    public ArrayList<MotionPoint> getArrayList() {
        return arrayList;
    }

    public Point getEndPoint() {
        return arrayList.get(0).mEndPoint;
    }

    /**
     * At least 1 after either constructor, unless the caller removes entries through
     * getArrayList().
     */
    public int getSize() {
        return arrayList.size();
    }

    public Point getStartPoint() {
        return arrayList.get(0).mStartPoint;
    }

    public boolean isGeometry() {
        return isGeometry;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isStabPoint() {
        return isStabPoint;
    }

    public void setActualEndPoint(Point actualEndPoint) {
        arrayList.get(0).mActualEndPoint = actualEndPoint;
    }

    public void setActualStartPoint(Point actualStartPoint) {
        arrayList.get(0).mActualStartPoint = actualStartPoint;
    }

    public void setGeometry(boolean geometry) {
        isGeometry = geometry;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setStabPoint(boolean stabPoint) {
        isStabPoint = stabPoint;
    }

}
