/*
 * Renders the portrait effect in three offscreen passes and a final copy. The source is softened
 * into maskFramebuffer, and that result is tinted by colorFilter into blurFramebuffer. maskFilter
 * then blends the source by the mask back into maskFramebuffer, and this filter's own program
 * draws maskTexture to the target framebuffer. The child filters follow this filter's init, size
 * and destroy calls, and the offscreen pairs are created in onOutputSizeChanged, so init and a
 * size change must precede any draw.
 */
package com.cs.bd.effect.portrait.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import com.cs.bd.effect.portrait.old.GlFilter;
import com.cs.bd.effect.portrait.old.GlUtils;

import java.nio.FloatBuffer;

public class PortraitRenderer extends GlFilter {

    /**
     * One-element arrays serve as out-parameters for GlUtils.createFramebuffer and the glDelete
     * calls; -1 marks not created.
     */
    private int[] maskFramebuffer = new int[]{-1};
    private int[] maskTexture = new int[]{-1};
    private int[] blurFramebuffer = new int[]{-1};
    private int[] blurTexture = new int[]{-1};

    // 磨皮的 filter
    private SoftenFilter blurFilter = new SoftenFilter(0.3f);
    // 着色的 filter
    private ColorFilter colorFilter = new ColorFilter();
    // 根据 mask 融合的 filter
    private MaskBlendFilter maskFilter = new MaskBlendFilter();

    public PortraitRenderer() {
    }

    /**
     * Runs at the next draw; components are scaled to 0..1 and alpha is forced to 1, so 0xFF8040
     * becomes (1.0, 0.502, 0.251, 1).
     */
    public void setColor(final int color) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                colorFilter.setColor(new float[]{r / 255f, g / 255f, b / 255f, 1f});
            }
        });
    }

    public void setMask(Bitmap mask) {
        maskFilter.setMaskBitmap(mask);
    }

    @Override
    public void onInit() {
        super.onInit();
        blurFilter.init();
        colorFilter.init();
        maskFilter.init();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        blurFilter.onOutputSizeChanged(width, height);
        colorFilter.onOutputSizeChanged(width, height);
        maskFilter.onOutputSizeChanged(width, height);

        GLES20.glViewport(0, 0, width, height);
        // The offscreen targets are sized to match the output so every pass draws at full
        // resolution.
        createBuffers(width, height);
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        GLES20.glViewport(0, 0, width, height);
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        renderPasses(textureId, 0, true);
    }

    /**
     * Target 0 is the default framebuffer and is drawn with textureFlipBuffer; any other target
     * uses textureBuffer unchanged.
     */
    public void renderPasses(int textureId, int targetFramebuffer, boolean flip) {
        useProgram();

        // 模糊
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, maskFramebuffer[0]);
        blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);

        // 着色
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurFramebuffer[0]);
        // Reads maskTexture, the softened output of the first pass.
        colorFilter.onDraw(maskTexture[0], cubeBuffer, textureBuffer);

        // 融合
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, maskFramebuffer[0]);
        maskFilter.setModifiedTexture(blurTexture[0]);
        // Samples the original textureId, not maskTexture, so overwriting maskFramebuffer here
        // does not read what it writes.
        maskFilter.onDraw(textureId, cubeBuffer, textureBuffer);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFramebuffer);
        // The viewport is restored to this filter's size before the final copy.
        GLES20.glViewport(0, 0, width, height);
        super.onDraw(maskTexture[0], cubeBuffer, targetFramebuffer == 0 ? textureFlipBuffer : textureBuffer);
        // textureFlipBuffer 表示使 y 轴重新翻转回来
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        blurFilter.destroy();
        colorFilter.destroy();
        maskFilter.destroy();
        releaseBuffers();
    }

    private void createBuffers(int width, int height) {
        GlUtils.createFramebuffer(width, height, maskFramebuffer, maskTexture);
        GlUtils.createFramebuffer(width, height, blurFramebuffer, blurTexture);
    }

    /**
     * The -1 checks and resets let release run more than once without deleting any name twice.
     */
    private void releaseBuffers() {
        // release old
        if (maskFramebuffer != null && maskFramebuffer[0] != -1) {
            GLES20.glDeleteFramebuffers(maskFramebuffer.length, maskFramebuffer, 0);
            maskFramebuffer[0] = -1;
        }
        if (maskTexture != null && maskTexture[0] != -1) {
            GLES20.glDeleteTextures(maskTexture.length, maskTexture, 0);
            maskTexture[0] = -1;
        }
        if (blurFramebuffer != null && blurFramebuffer[0] != -1) {
            GLES20.glDeleteFramebuffers(blurFramebuffer.length, blurFramebuffer, 0);
            blurFramebuffer[0] = -1;
        }
        if (blurTexture != null && blurTexture[0] != -1) {
            GLES20.glDeleteTextures(blurTexture.length, blurTexture, 0);
            blurTexture[0] = -1;
        }
    }
}
