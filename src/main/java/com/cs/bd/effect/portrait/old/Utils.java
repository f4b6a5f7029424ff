/*
 * Builds four-vertex quads for OpenGL drawing. createVertices lays out a rectangle's corners in
 * pixel coordinates in one of two orders. normalizeVertices then rewrites them in place into
 * normalized device coordinates, flipping y because pixel y grows downward while device y grows
 * upward.
 */
package com.cs.bd.effect.portrait.old;

import android.graphics.RectF;

public class Utils {
    /**
     * Full-viewport quad already in device coordinates, listed counterclockwise from bottom left.
     */
    public static final float[] FULL_QUAD_VERTICES = new float[]{
            -1, -1, // bottom left
            1, -1, // bottom right
            1, 1, // top right
            -1, 1 // top left
    };

    private final static float[] TEXTURE_COORDS = new float[]{
            0f, 1f, // top left
            1f, 1f, // top right
            1f, 0f, // bottom right
            0f, 0f  // bottom left
    };

    /**
     * Expects (x, y) pairs and an even length; e.g. width 200, height 100 maps point (50, 25) to
     * ((50-100)/100, -(25-50)/50) = (-0.5, 0.5).
     */
    public static void normalizeVertices(float[] vertices, float width, float height) {
        final int length = vertices.length;
        final float wHalfWidth = width / 2.0f;
        final float wHalfHeight = height / 2.0f;

        for (int i = 0; i < length; i += 2) {
            vertices[i] = (vertices[i] - wHalfWidth) / wHalfWidth;
            vertices[i + 1] = -(vertices[i + 1] - wHalfHeight) / wHalfHeight;
        }
    }

    public static float[] createVertices(RectF faceRect, float width, float height, VERTEX_MODE mode) {

        final float[] vertices = new float[8];

        // DCAB lists the top edge first and ABDC the bottom edge first; a null mode leaves all
        // eight values zero, which normalize to (-1, 1).
        if (mode == VERTEX_MODE.DCAB) {
            vertices[0] = faceRect.left;
            vertices[1] = faceRect.top;
            vertices[2] = faceRect.right;
            vertices[3] = faceRect.top;
            vertices[4] = faceRect.left;
            vertices[5] = faceRect.bottom;
            vertices[6] = faceRect.right;
            vertices[7] = faceRect.bottom;
        } else if (mode == VERTEX_MODE.ABDC) {
            vertices[0] = faceRect.left;
            vertices[1] = faceRect.bottom;
            vertices[2] = faceRect.right;
            vertices[3] = faceRect.bottom;
            vertices[4] = faceRect.left;
            vertices[5] = faceRect.top;
            vertices[6] = faceRect.right;
            vertices[7] = faceRect.top;
        }

        Utils.normalizeVertices(vertices, width, height);
        return vertices;
    }


    public enum VERTEX_MODE {
        DCAB, ABDC
    }
}
