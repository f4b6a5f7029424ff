/*
 * Fits a hairstyle image onto a detected face. apply finds two face anchor points, loads the hair
 * image, and returns it scaled so that its two anchors are as far apart as the face points. The
 * rotation and the offset that line the hair up with the first face point are not drawn into that
 * bitmap. They are written into the shared transform, which the caller reads through
 * getTransform(). Each apply overwrites transform, matrix and anchorPoint.
 */
package com.torvetec.module.photoedit.filter.processor.hair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.calnenor.ad.utils.AdLog;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.photoedit.util.FaceDetector;
import com.torvetec.module.photoedit.filter.processor.FallbackFilter;

import java.util.concurrent.locks.LockSupport;

/**
 * 换发滤镜处理器
 */
public class HairFilterProcessor extends FallbackFilter {

    private Context context;
    /**
     * Holds the two hair anchors in the hair image's own pixels. Only indexes 0 and 1 are read,
     * and this array is never modified.
     */
    private PointF[] hairPoints;
    private String hairImageUrl;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix matrix = new Matrix();
    private PointF anchorPoint = new PointF();
    private HairTransform transform = new HairTransform();

    public static class HairTransform {
        public int width = 0;
        public int height = 0;
        public float rotation = 0;
        public float offsetX = 0;
        public float offsetY = 0;
    }

    public HairFilterProcessor(Context context, int sortIndex, String name, String id, String desc, String hairUrl, PointF[] anchorPoints, int costPoint, HairManager itemResult) {
        super(sortIndex, name, costPoint, Uri.parse(id));
        this.context = context;
        this.hairImageUrl = hairUrl;
        this.hairPoints = anchorPoints;
    }

    @Override
    public String getCacheKey() {
        // The key changes with the hair URL through its hash, so different hairstyles under one
        // name get separate cache entries.
        return getName() + hairImageUrl.hashCode();
    }

    @Override
    public Bitmap apply(BitmapPool pool, Bitmap originBitmap) {
        AdLog.infoWithTag("HairFilter", "执行换发滤镜处理");
        PointF[] hairAnchorPoints = copyHairPoints();
        PointF[] faceAnchorPoints = FaceDetector.getInstance().detectFacePoints(originBitmap);
        // Fewer than two face points marks the filter failed. A missing hair image below fails
        // without marking it.
        if (faceAnchorPoints == null || faceAnchorPoints.length < 2) {
            AdLog.errorWithTag("HairFilter", "换发滤镜处理失败: 无法获取有效的人像耳点锚点");
            markFailed();
            return onFailed(originBitmap);
        }

        Bitmap hairBitmap = loadHairBitmap();
        if (hairBitmap == null) {
            AdLog.errorWithTag("HairFilter", "换发滤镜处理失败: 获取发型锚点错误");
            return onFailed(originBitmap);
        }
        // Worked example: face points 200 px apart and hair points 100 px apart give scale 2.0, so
        // a 300x400 hair image becomes a 600x800 mask.
        float scale = (float) distanceRatio(faceAnchorPoints[0], faceAnchorPoints[1], hairAnchorPoints[0], hairAnchorPoints[1]);
        float scaleWidth = hairBitmap.getWidth() * scale;
        float scaleHeight = hairBitmap.getHeight() * scale;

        transform.width = (int) scaleWidth;
        transform.height = (int) scaleHeight;
        Bitmap maskBitmap = Bitmap.createBitmap((int) scaleWidth, (int) scaleHeight, hairBitmap.getConfig());

        Canvas maskCanvas = new Canvas(maskBitmap);
        matrix.reset();
        matrix.setScale(scale, scale, 0, 0);
        maskCanvas.drawBitmap(hairBitmap, matrix, paint);
        // The anchors are scaled to match the drawn mask. They are copies, so hairPoints keeps its
        // unscaled values.
        hairAnchorPoints[0].x = hairAnchorPoints[0].x * scale;
        hairAnchorPoints[0].y = hairAnchorPoints[0].y * scale;
        hairAnchorPoints[1].x = hairAnchorPoints[1].x * scale;
        hairAnchorPoints[1].y = hairAnchorPoints[1].y * scale;
        double faceAngle = angleBetween(faceAnchorPoints[0], faceAnchorPoints[1]);
        double hairAngle = angleBetween(hairAnchorPoints[0], hairAnchorPoints[1]);
        // The rotation is the face tilt minus the hair tilt, rounded to whole degrees. Equal tilts
        // give 0.
        transform.rotation = Math.round(faceAngle - hairAngle);
        PointF rotateCenter = new PointF(scaleWidth / 2, scaleHeight / 2);
        anchorPoint.set(hairAnchorPoints[0].x, hairAnchorPoints[0].y);
        // Moves anchorPoint to where the first hair anchor lands after the mask turns about its
        // center. The offsets then carry that point onto the first face point.
        rotateOffset(transform.rotation, anchorPoint, rotateCenter);
        transform.offsetX = faceAnchorPoints[0].x - anchorPoint.x;
        transform.offsetY = faceAnchorPoints[0].y - anchorPoint.y;
        EventReporter.reportNamedEvent("hair_effect_suc");
        return maskBitmap;
    }

    public HairTransform getTransform() {
        return transform;
    }

    /**
     * Parks the calling thread until the Glide target unparks it, either with the bitmap or on
     * failure, and returns null when loading fails. Integer.MIN_VALUE requests the original size.
     * Glide delivers these callbacks on the main thread, so calling this from the main thread
     * would never wake.
     */
    private Bitmap loadHairBitmap() {
        Thread thread = Thread.currentThread();
        Bitmap[] mask = new Bitmap[1];
        ImageLoader.with(context).asBitmap().load(hairImageUrl)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontAnimate()
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        mask[0] = resource;
                        LockSupport.unpark(thread);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        LockSupport.unpark(thread);
                    }
                });
        LockSupport.park();
        return mask[0];
    }

    /**
     * Fresh copies are needed because apply scales the points in place. Without them, hairPoints
     * would be rescaled again on every call.
     */
    private PointF[] copyHairPoints() {
        PointF[] points = new PointF[2];
        points[0] = new PointF(hairPoints[0].x, hairPoints[0].y);
        points[1] = new PointF(hairPoints[1].x, hairPoints[1].y);
        return points;
    }


    /**
     * Returns the first pair's length over the second's. Coincident hair points make the divisor
     * 0, which yields Infinity, or NaN if the face points coincide too.
     */
    private double distanceRatio(PointF f1p1, PointF f1p2, PointF f2p1, PointF f2p2) {
        double d1 = pointDistance(f1p1, f1p2);
        double d2 = pointDistance(f2p1, f2p2);
        return d1 / d2;
    }

    private double pointDistance(PointF p1, PointF p2) {
        return coordinateDistance(p1.x, p1.y, p2.x, p2.y);
    }

    private double coordinateDistance(float x1, float y1, float x2, float y2) {
        float xDis = Math.abs(x1 - x2);
        float yDis = Math.abs(y1 - y2);
        return Math.sqrt(Math.pow(xDis, 2) + Math.pow(yDis, 2));
    }

    /**
     * 计算从点p1到点p2倾斜角(逆时针计算)
     *
     * @return degree 倾斜角
     */
    private double angleBetween(PointF p1, PointF p2) {
        return coordinateAngle(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * 计算从点(x1, y1)到点(x2, y2)倾斜角(逆时针方向计算)
     *
     * @return degree 倾斜角
     */
    private double coordinateAngle(float x1, float y1, float x2, float y2) {
        // 没有顺逆时针之分
        if (x1 == x2 && y1 == y2) {
            return 0;
        }
        // y轴
        if (x1 == x2) {
            // Moving straight toward larger y gives 90, and toward smaller y gives 270.
            return y1 > y2 ? 270 : 90;
        }
        // x轴
        if (y1 == y2) {
            return x1 > x2 ? 180 : 0;
        }
        float xDis = Math.abs(x1 - x2);
        float yDis = Math.abs(y1 - y2);
        // 都不在轴上
        double tangent = Math.sqrt(Math.pow(xDis, 2) + Math.pow(yDis, 2));
        // asin gives a reference angle in 0..90, and the branches below place it in 0..360,
        // measured from +x toward +y. Example: (0,0) to (1,1) gives 45, while (1,0) to (0,1) has
        // x1 > x2 and y1 < y2, so the result is 180 - 45 = 135.
        double angle = Math.toDegrees(Math.asin(yDis / tangent));
        if (x1 > x2) {
            if (y1 > y2) {
                angle += 180;
            } else {
                angle = 180 - angle;
            }
        } else {
            if (y1 > y2) {
                angle = 360 - angle;
            }
        }
        return angle;
    }

    /**
     * 求一个点绕另一个点(一直处于两个点所在轴上的点)以一定角度旋转后所处位置
     *
     * @param angle         旋转角度
     * @param targetPoint   目标点
     * @param rotationPoint 圆点
     */
    private void rotateOffset(float angle, PointF targetPoint, PointF rotationPoint) {
        // Worked example: target (0,0), center (50,50) and angle 0 give a start angle of 45,
        // offsets -50 and -50, and radius 70.71. That makes x = |-50 + 50| = 0 and y = 0, so the
        // point is unchanged.
        float xOffset = rotationPoint.x;
        float yOffset = rotationPoint.y;
        double radius = pointDistance(targetPoint, rotationPoint);
        double radian = angleBetween(targetPoint, rotationPoint);
        radian = (radian + angle) % 360;
        // Folds the angle into a 0..90 reference angle and picks the offset signs per quadrant. A
        // negative sum, which % keeps negative, lands in this first branch.
        if (radian <= 90) {
            xOffset = -xOffset;
            yOffset = -yOffset;
        } else if (radian <= 180) {
            radian = 180 - radian;
            yOffset = -yOffset;
        } else if (radian <= 270) {
            radian = radian - 180;
        } else {
            radian = 360 - radian;
            xOffset = -xOffset;
        }
        radian = Math.toRadians(radian);
        // Math.abs keeps the resulting coordinates non-negative.
        targetPoint.x = Math.abs(xOffset + (float) (radius * Math.cos(radian)));
        targetPoint.y = Math.abs(yOffset + (float) (radius * Math.sin(radian)));
    }

    @Override
    public void release() {
    }
}
