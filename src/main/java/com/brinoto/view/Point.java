package com.brinoto.view;

/**
 * A point in whole pixels.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
