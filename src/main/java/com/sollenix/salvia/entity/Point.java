package com.sollenix.salvia.entity;

/**
 * A position (and, for the tarot cards' flight, a rotation in degrees) that the tarot animations
 * evaluate between.
 */
public class Point {
    public float x;
    public float y;
    public float degrees;

    public Point(float x, float y) {
        this(x, y, 0f);
    }

    public Point(float x, float y, float degrees) {
        this.x = x;
        this.y = y;
        this.degrees = degrees;
    }
}
