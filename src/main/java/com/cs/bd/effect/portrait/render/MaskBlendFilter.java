/*
 * A GL filter whose shader samples the source image, a modified texture and a mask, and outputs
 * the source faded toward transparent black by the mask's red channel. The mask upload and the
 * modified texture id are queued through runOnDraw and applied at a later draw on the GL thread.
 * bindExtraTextures binds both to units 3 and 5 for each draw.
 */
package com.cs.bd.effect.portrait.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cs.bd.effect.portrait.old.GlFilter;
import com.cs.bd.effect.portrait.old.GlUtils;

public class MaskBlendFilter extends GlFilter {

    private int modifiedLocation;
    private int maskLocation;

    private Bitmap maskBitmap;
    /**
     * -1 means not yet set; the queued runnables only fill a field while it is -1, so the first
     * mask and the first modified texture stick.
     */
    private int maskTexture = -1;
    private int modifiedTexture = -1;

    public MaskBlendFilter() {
        // mix weights by select.r: red 0.25 gives 0.75 times the source colour and alpha, red 1
        // gives fully transparent black.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2; \n" +
                " uniform sampler2D inputImageTexture3; \n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     lowp vec4 originImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     lowp vec4 modifiedImageColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
                "     lowp vec4 select = texture2D(inputImageTexture3, textureCoordinate);\n" +
                "     \n" +
                "     gl_FragColor = mix(originImageColor, vec4(0.0, 0.0, 0.0, 0.0), select.r);\n" +
                " }\n");
    }

    @Override
    public void onInit() {
        super.onInit();
        modifiedLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        maskLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        // Re-queues the upload for a mask handed over before the program existed.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            setMaskBitmap(maskBitmap);
        }
    }

    public void setMaskBitmap(final Bitmap maskBitmap) {
        // A recycled bitmap is ignored entirely; null clears the stored bitmap but leaves any
        // uploaded mask texture in place.
        if (maskBitmap == null || !maskBitmap.isRecycled()) {
            this.maskBitmap = maskBitmap;
            if (this.maskBitmap != null) {
                runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        if (maskTexture == -1) {
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
                            maskTexture = GlUtils.loadTexture(maskBitmap, maskTexture, false);
                        }
                    }
                });
            }
        }
    }

    public void setModifiedTexture(final int texture) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (modifiedTexture == -1) {
                    modifiedTexture = texture;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the mask texture is deleted here; the modified texture id comes from the caller,
        // and PortraitRenderer frees it itself.
        GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
        maskTexture = -1;
        maskBitmap = null;
    }

    @Override
    protected void bindExtraTextures() {
        super.bindExtraTextures();
        // The unit numbers passed to glUniform1i must match the active units bound just before
        // them.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, modifiedTexture);
        GLES20.glUniform1i(modifiedLocation, 3);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(maskLocation, 5);
    }
}
