package com.torvetec.module.photoedit.filter.processor.distortion;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 凸起滤镜
 */
public class BulgeFilter extends GPUImageFilter {

    /**
     * The radius of the bulge in normalized texture coordinates. (default 0.85)
     */
    private float radius;
    /**
     * The amount of distortion to apply. (default 0.25)
     */
    private float scale;
    /**
     * The center about which to apply the distortion, with a default of (0.5,
     * 0.5)
     */
    private PointF center;
    /**
     * Height divided by width, set in onOutputSizeChanged(width, height); stays 0 until that call, so onInitialized() before it
     * uploads 0.
     */
    private float aspectRatio;

    private int centerLocation;
    private int aspectRatioLocation;
    private int radiusLocation;
    private int scaleLocation;

    public BulgeFilter() {
        this(0.85f, 0.25f, new PointF(0.5f, 0.5f));
    }

    public BulgeFilter(float radius, float scale, PointF center) {
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "\n" +
                        "uniform highp float aspectRatio;\n" +
                        "uniform highp vec2 center;\n" +
                        "uniform highp float radius;\n" +
                        "uniform highp float scale;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    highp vec2 textureCoordinateToUse = vec2(textureCoordinate.x, (textureCoordinate.y * aspectRatio + 0.5 - 0.5 * aspectRatio));\n" +
                        "    highp float dist = distance(center, textureCoordinateToUse);\n" +
                        "    textureCoordinateToUse = textureCoordinate;\n" +
                        "    \n" +
                        "    if (dist < radius)\n" +
                        "    {\n" +
                        "        textureCoordinateToUse -= center;\n" +
                        "        highp float percent = 1.0 - ((radius - dist) / radius) * scale;\n" +
                        "        textureCoordinateToUse = textureCoordinateToUse * percent;\n" +
                        "        textureCoordinateToUse += center;\n" +
                        "        \n" +
                        "        gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse );\n" +
                        "    }\n" +
                        "    else\n" +
                        "    {\n" +
                        "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate );\n" +
                        "    }\n" +
                        "}");

        this.radius = radius;
        this.scale = scale;
        this.center = center;
    }

    /**
     * Uniform locations must be looked up after super.onInit() links the program, since getProgram() returns the
     * program handle.
     */
    @Override
    public void onInit() {
        super.onInit();
        scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
    }

    /**
     * Re-uploads all stored values on init so values set before the program existed still reach
     * the shader.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        updateAspectRatio(aspectRatio);
        setRadius(radius);
        setScale(scale);
        setCenter(center);
    }

    /**
     * Example: 1080x1920 output gives aspectRatio 1920/1080 = 1.78, which the shader uses to
     * stretch y so the bulge stays circular.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Integer division is avoided by the float casts; width 0 would give an infinite ratio.
        aspectRatio = (float) height / (float) width;
        updateAspectRatio(aspectRatio);
        super.onOutputSizeChanged(width, height);
    }

    private void updateAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        setFloat(aspectRatioLocation, this.aspectRatio);
    }

    /**
     * The radius of the distortion, with a default of 0.85
     *
     * @param newValue the new radius
     */
    public void setRadius(final float newValue) {
        radius = newValue;
        setFloat(radiusLocation, radius);
    }

    /**
     * The amount of distortion to apply, with a default of 0.25
     *
     * @param newValue the new distortion scale
     */
    public void setScale(final float newValue) {
        scale = newValue;
        setFloat(scaleLocation, scale);
    }

    /**
     * The center of the image (in normalized coordinates from 0 - 1.0) about
     * which the distortion will be centered. Default is (0.5, 0.5)
     *
     * @param newValue the center
     */
    public void setCenter(final PointF newValue) {
        center = newValue;
        setPoint(centerLocation, center);
    }
}
