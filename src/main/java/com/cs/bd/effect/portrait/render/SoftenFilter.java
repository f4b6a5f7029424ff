package com.cs.bd.effect.portrait.render;

import android.opengl.GLES20;

import com.cs.bd.effect.portrait.old.GlFilter;

/**
 * 磨皮: mixes each pixel with the mean of its eight neighbours by the given strength (0..1).
 */
public class SoftenFilter extends GlFilter {
    private static final String FRAGMENT = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec2 texelSize;\n" +
            "uniform lowp float strength;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 sum = vec4(0.0);\n" +
            "    for (int x = -1; x <= 1; x++) {\n" +
            "        for (int y = -1; y <= 1; y++) {\n" +
            "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelSize);\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = mix(color, sum / 9.0, strength);\n" +
            "}";

    private final float strength;
    private int strengthLocation;
    private int texelSizeLocation;

    public SoftenFilter(float strength) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT);
        this.strength = strength;
    }

    @Override
    public void onInit() {
        super.onInit();
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
    }

    @Override
    protected void bindExtraTextures() {
        super.bindExtraTextures();
        GLES20.glUniform1f(strengthLocation, strength);
        GLES20.glUniform2f(texelSizeLocation, width > 0 ? 1f / width : 0f, height > 0 ? 1f / height : 0f);
    }
}
