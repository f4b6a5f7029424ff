package com.torvetec.module.photoedit.filter;

import android.content.Context;
import android.graphics.PointF;

import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.filter.processor.Filter;
import com.torvetec.module.photoedit.filter.processor.OriginalFilter;
import com.torvetec.module.photoedit.filter.processor.age.AgeBeanFilter;
import com.torvetec.module.photoedit.filter.processor.age.AgeBitmapRepository;
import com.torvetec.module.photoedit.filter.processor.age.AgeFilter;
import com.torvetec.module.photoedit.filter.processor.age.AgeInfoRepository;
import com.torvetec.module.photoedit.filter.processor.age.FilterLock;
import com.torvetec.module.photoedit.filter.processor.distortion.BulgeFilter;
import com.torvetec.module.photoedit.filter.processor.distortion.GpuFilterProcessor;
import com.torvetec.module.photoedit.filter.processor.effect.ChildEffectProcessor;
import com.torvetec.module.photoedit.filter.processor.effect.FaceEffectTask;
import com.torvetec.module.photoedit.filter.processor.hair.HairFilterProcessor;
import com.torvetec.module.photoedit.filter.processor.hair.HairManager;
import com.torvetec.module.photoedit.filter.processor.sketch.SketchFilterProcessor;
import com.torvetec.module.photoedit.filter.processor.sketch.SketchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the filters: the three built-in catalogs (sketch, baby face, gender swap) and the
 * store's filter contents by their kind. src is the path of the picture being edited; the
 * remote filters upload it under that key. Like the store's catalogs, a built-in one starts with
 * the original entry at index 0 (auto-enter selects index 1).
 */
public class FilterRepository {

    public static final int MODULE_OLD_AGE = 125781;
    public static final int MODULE_HAIR = 125791;
    /**
     * Built-in filters start locked (a level other than -1/777).
     */
    private static final int LEVEL_LOCKED = 1;

    private static String thumbnail(Context context) {
        return "android.resource://" + context.getPackageName() + "/" + R.mipmap.photoedit_original;
    }

    public static List<Filter> getSketchFilters(Context context, String src) throws Exception {
        List<Filter> list = new ArrayList<>();
        list.add(new OriginalFilter(context));
        list.add(new SketchFilterProcessor(context, 67911, "素描", thumbnail(context), src,
                LEVEL_LOCKED, SketchManager.getInstance(context)));
        return list;
    }

    public static List<Filter> getBabyFaceFilters(Context context, String src) throws Exception {
        List<Filter> list = new ArrayList<>();
        list.add(new OriginalFilter(context));
        list.add(new FaceEffectTask(context, 67921, "童颜", thumbnail(context), src,
                LEVEL_LOCKED, ChildEffectProcessor.getInstance(context)));
        return list;
    }

    public static List<Filter> getGenderSwapFilters(Context context, String src) throws Exception {
        List<Filter> list = new ArrayList<>();
        list.add(new OriginalFilter(context));
        list.add(new FaceEffectTask(context, 67931, "性别转换", thumbnail(context), src,
                LEVEL_LOCKED, FilterLock.getInstance(context)));
        return list;
    }

    /**
     * A store filter by its kind: age (the old-age catalog: by S3 info; others: by bitmap), art
     * (a face template), normal (bulge on the GPU); in the hair catalog a hair style. Null when
     * the kind is not supported.
     */
    public static Filter createFilter(Context context, ModuleDataBean module, ContentBean content, String src) throws Exception {
        ContentInfoBean info = content.getContentInfo();
        int id = info.getMapid();
        String name = info.getName();
        String thumb = info.getIcon() != null ? info.getIcon() : info.getPreview();
        if (thumb == null) {
            thumb = thumbnail(context);
        }
        int level = info.getHaslock() == 1 ? LEVEL_LOCKED : -1;

        if (module.getModuleId() == MODULE_HAIR) {
            PointF[] anchors = parseAnchors(info.getDetail());
            if (anchors == null || info.getDownurl() == null) {
                return null;
            }
            return new HairFilterProcessor(context, id, name, thumb, info.getDetail(), info.getDownurl(),
                    anchors, level, new HairManager());
        }

        ContentInfoBean.FilterKindBean kind = info.getKindConfig();
        int kindId = kind == null ? ContentInfoBean.FilterKindBean.FILTER_TYPE_NORMAL : kind.getId();
        switch (kindId) {
            case ContentInfoBean.FilterKindBean.FILTER_TYPE_AGE:
                if (module.getModuleId() == MODULE_OLD_AGE) {
                    return new AgeFilter(context, id, name, info.getStype(), thumb, src, level,
                            new AgeInfoRepository(context), null);
                }
                return new AgeBeanFilter(context, id, name, info.getStype(), thumb, src, level,
                        new AgeBitmapRepository(context));
            case ContentInfoBean.FilterKindBean.FILTER_TYPE_ART:
                return new FaceEffectTask(context, id, name, thumb, src, level, FilterLock.getInstance(context));
            case ContentInfoBean.FilterKindBean.FILTER_TYPE_NORMAL:
                return new GpuFilterProcessor(context, id, name, new BulgeFilter(), thumb, level);
            default:
                return null;
        }
    }

    /**
     * The hair style's two anchor points (pixels of the hair image), "x1,y1,x2,y2".
     */
    private static PointF[] parseAnchors(String detail) {
        if (detail == null) {
            return null;
        }
        String[] parts = detail.split(",");
        if (parts.length != 4) {
            return null;
        }
        try {
            return new PointF[]{
                    new PointF(Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim())),
                    new PointF(Float.parseFloat(parts[2].trim()), Float.parseFloat(parts[3].trim()))};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
