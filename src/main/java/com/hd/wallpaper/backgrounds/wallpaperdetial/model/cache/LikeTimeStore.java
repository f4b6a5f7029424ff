/*
 * Keeps a single timestamp in a private shared-preferences file and reads it back, with both the
 * write and the read done off the main thread and wrapped in a Single.
 */
package com.hd.wallpaper.backgrounds.wallpaperdetial.model.cache;

import android.content.Context;

import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;
import com.torvetec.module.framework.d.a.LogUtil;

import io.reactivex.Single;

/**
 * @desc 用于存储点赞时间到本地
 */
public class LikeTimeStore extends SharedPrefsBase {
    /**
     * Shared by save and load, so changing it makes an earlier stored time unreachable.
     */
    private static final String KEY_LIKE_TIME = "last_unupload_like_time";

    public LikeTimeStore(Context context) {
        super(context, "WallPaperDetial", Context.MODE_PRIVATE);
    }

    /**
     * Writes on the io.reactivex.schedulers.Schedulers.io() scheduler and delivers the stored time back on
     * io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
     */
    public Single<Long> saveLikeTime(long time) {
        return Single.just(KEY_LIKE_TIME)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(key -> writeLikeTime(time, key))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private Long writeLikeTime(long time, String key) throws Exception {
        // Returns the time it was given, not the value read back, which is only logged.
        putLong(key, time);
        LogUtil.debug("WallPaperDetial", "likeTime=" + getLong(key, 0L));
        return time;
    }

    public Single<Long> loadLikeTime() {
        return Single.just(KEY_LIKE_TIME)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(key -> readLikeTime(key))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private Long readLikeTime(String key) throws Exception {
        LogUtil.debug("WallPaperDetial", "likeTime=" + getLong(key, 0L));
        // Yields 0 when nothing has been stored yet, so a caller cannot tell that case from a
        // stored 0.
        return getLong(key, 0L);
    }
}
