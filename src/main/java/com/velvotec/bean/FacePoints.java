/*
 * Holds one detected face's landmark coordinates as a float array.
 */
package com.velvotec.bean;

public class FacePoints {


    private float[] points;

    public float[] getPoints() {
        return points;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

}
