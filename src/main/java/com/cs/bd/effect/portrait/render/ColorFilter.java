package com.cs.bd.effect.portrait.render;

import android.opengl.GLES20;

import com.cs.bd.effect.portrait.old.GlFilter;

/**
 * 着色: multiplies the input by an RGBA colour (channels 0..1).
 */
public class ColorFilter extends GlFilter {
    private static final String FRAGMENT = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp vec4 color;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * color;\n" +
            "}";

    private float[] color = {1f, 1f, 1f, 1f};
    private int colorLocation;

    public ColorFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT);
    }

    @Override
    public void onInit() {
        super.onInit();
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "color");
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    @Override
    protected void bindExtraTextures() {
        super.bindExtraTextures();
        GLES20.glUniform4fv(colorLocation, 1, color, 0);
    }
}
