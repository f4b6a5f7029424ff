/*
 * Base for filters that fail by returning null rather than the source bitmap. Subclasses call
 * markFailed to record a failure, which isFailed reports, and they may override showMessage, which
 * does nothing here.
 */
package com.torvetec.module.photoedit.filter.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.calnenor.ad.utils.AdLog;

/**
 * 回退滤镜，失败时返回null
 */

public abstract class FallbackFilter extends Filter {
    /**
     * Never reset in this class, so one failure stays recorded for the object's lifetime.
     */
    private boolean succeeded = true;

    public FallbackFilter(int id, String name, int level, Uri uri) {
        super(id, name, level, uri);
    }


    protected Bitmap onFailed(Bitmap source) {
        AdLog.infoWithTag("Filter", "滤镜处理失败, 不返回原图 (返回null)");
        return null;
    }

    // 默认不提示
    protected void showMessage(Context context, String body) {
    }

    protected void markFailed() {
        succeeded = false;
    }

    public boolean isFailed() {
        // This returns true once markFailed has run.
        return !succeeded;
    }
}
