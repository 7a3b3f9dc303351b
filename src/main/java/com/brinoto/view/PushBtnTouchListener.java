/*
 * Resizes and rotates a ZoomLayout while the user drags a button inside it. ACTION_DOWN takes a
 * snapshot of the layout's size, margins, rotation, the touch point and the layout's center. Each
 * later move scales the snapshot size by the finger's distance from that center compared with the
 * start, and shifts the margins to keep the center fixed. It then adds the angle swept around the
 * center since the previous move.
 */
package com.brinoto.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class PushBtnTouchListener implements View.OnTouchListener {
    private ZoomLayout mView;
    /**
     * -1 marks that no ACTION_DOWN has recorded a position yet.
     */
    private float lastX = -1, lastY = -1;
    private FrameLayout.LayoutParams imgLP;
    private int lastImgWidth;
    private int lastImgHeight;
    private int lastImgLeft;
    private int lastImgTop;
    private double lastImgAngle;
    private Point pushPoint;
    private Point mViewCenter;
    private float textSize;

    public PushBtnTouchListener(ZoomLayout view, String viewType) {
        mView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                imgLP = (FrameLayout.LayoutParams) mView.getLayoutParams();
                pushPoint = getPushPoint(event);
                lastImgWidth = imgLP.width;
                lastImgHeight = imgLP.height;
                lastImgLeft = imgLP.leftMargin;
                lastImgTop = imgLP.topMargin;
                // The rotation is truncated to whole degrees at the start of each gesture.
                lastImgAngle = (int) mView.getRotation();
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The center is computed once per gesture in parent coordinates; the margin shifts
                // during scaling keep it in place, so it stays valid for the whole drag.
                refreshImageCenter();
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = event.getRawX();
                final float y = event.getRawY();
                // Moves under 5 pixels on both axes are dropped without updating lastX and lastY,
                // so small steps add up until one axis passes the threshold.
                if (lastX != -1 && Math.abs(x - lastX) < 5 && Math.abs(y - lastY) < 5)
                    return false;
                final Point p1 = getPushPoint(event);
                final float pushOldMid = getDistance(mViewCenter, pushPoint);
                final float pushNewMid = getDistance(mViewCenter, p1);
                // The scale is relative to the gesture start: a 200-wide layout whose push point
                // goes from 100 to 150 away from the center becomes 300 wide, and its left margin
                // drops by (300 − 200) / 2 = 50.
                final float deltaM = pushNewMid / pushOldMid;

                final int newW = (int) (lastImgWidth * deltaM);
                final int newH = (int) (lastImgHeight * deltaM);
                imgLP.leftMargin = lastImgLeft - ((newW - lastImgWidth) / 2);
                imgLP.topMargin = lastImgTop - ((newH - lastImgHeight) / 2);
                imgLP.width = newW;
                imgLP.height = newH;
                mView.setLayoutParams(imgLP);
                mView.updateLayoutParams();

				final int[] parentLoc = new int[2];
				((View) mView.getParent()).getLocationOnScreen(parentLoc);
				// Raw screen points are moved into parent coordinates using the parent's screen
				// location so that they match mViewCenter.
				double degree1 = Math.atan2(y - parentLoc[1] - mViewCenter.y, x - parentLoc[0] - mViewCenter.x);
				double degree2 = Math.atan2(lastY - parentLoc[1] - mViewCenter.y, lastX - parentLoc[0] - mViewCenter.x);
				double deltaAngle = Math.toDegrees(degree1 - degree2);
				// The remainder keeps the angle between minus and plus 360 degrees.
				lastImgAngle = (lastImgAngle + deltaAngle) % 360;
                mView.setRotation((float) lastImgAngle);
                lastX = x;
                lastY = y;
                break;
        }
        // Every other action, including ACTION_UP, is consumed without changes.
        return true;
    }

    private float getDistance(Point p, Point lastPushPoint) {
        float x = p.x;
        float a = lastPushPoint.x;
        float y = p.y;
        float b = lastPushPoint.y;
        // Truncates the distance to two decimals, e.g. 12.3456 becomes 12.34.
        float distance = (int) (100.0 * Math.sqrt((x - a) * (x - a) + (y - b) * (y - b))) / 100.0F;
        return distance;
    }

    private void refreshImageCenter() {
        final int left = mView.getLeft() + (mView.getWidth() / 2);
        final int top = mView.getTop() + (mView.getHeight() / 2);
        mViewCenter = new Point(left, top);
    }


    private Point getPushPoint(MotionEvent event) {
        // Offsets the touch's coordinates from the zoom layout's bottom-right corner in its
        // parent.
        final Point p = new Point(mView.getRight() + (int) event.getX(),
                mView.getBottom() + (int) event.getY());
        return p;
    }

}
