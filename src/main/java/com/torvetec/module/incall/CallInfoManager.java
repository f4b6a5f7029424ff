/*
 * Keeps one call-show record (an id, a video URL and an image URL) in the private "CallShow"
 * preferences file under the key "bean", behind a lazily created shared instance. Saving joins the
 * three fields into one string. Loading splits that string back into a record, or returns null
 * when nothing usable is stored. Each save and load outcome is logged.
 */
package com.torvetec.module.incall;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;
import com.torvetec.module.incall.core.CallStateManager;

public final class CallInfoManager {
    /**
     * Volatile so that the unlocked first check in getInstance never sees a partly built instance
     * published by another thread.
     */
    private static volatile CallInfoManager instance;

    private CallInfoStore store;

    private CallInfoManager(Context context) {
        store = new CallInfoStore(context);
    }

    /**
     * Only the context from the very first call is used to build the store; later calls return the
     * same instance and ignore their argument.
     */
    public static CallInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CallStateManager.class) {
                if (instance == null) {
                    instance = new CallInfoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null record is only logged, so whatever was stored before stays in place and is still
     * returned by getCallInfo.
     */
    public void saveCallInfo(CallInfo info) {
        if (info != null) {
            LogUtils.i("Video_InCallModule", "设置来电秀数据: " + info.id + " | " + info.videoUrl);
            store.saveBean(info);
        } else {
            LogUtils.e("Video_InCallModule", "设置来电秀数据: 失败, 传入数据为空");
        }
    }

    public CallInfo getCallInfo() {
        // Null here means nothing was ever saved or the stored string could not be parsed.
        CallInfo info = store.loadBean();
        if (info != null) {
            LogUtils.i("Video_InCallModule", "获取已设置数据: " + info.id + " | " + info.videoUrl);
        } else {
            LogUtils.e("Video_InCallModule", "获取已设置数据: 数据为空");
        }
        return info;
    }

    public static class CallInfo {
        public String id;
        public String videoUrl;
        public String imageUrl;
    }

    private static class CallInfoStore extends SharedPrefsBase {

        public CallInfoStore(Context context) {
            super(context, "CallShow", Context.MODE_PRIVATE);
        }

        public void saveBean(CallInfo bean) {
            // Stored as one string joined by line breaks, which no path or URL holds; a null field
            // is written as the text "null".
            String str = bean.id + "\n" + bean.videoUrl + "\n" + bean.imageUrl;
            putString("bean", str);
        }

        /**
         * Returns null in three cases: no string is stored (the empty default), the string has no
         * line break, or parsing throws.
         */
        public CallInfo loadBean() {
            String str = getString("bean", "");
            if (!TextUtils.isEmpty(str) && str.contains("\n")) {
                try {
                    // Fewer than three parts throws ArrayIndexOutOfBounds, which is caught,
                    // logged, and yields null; empty trailing fields are kept by split.
                    String[] s = str.split("\n", -1);
                    CallInfo bean = new CallInfo();
                    bean.id = s[0];
                    bean.videoUrl = s[1];
                    bean.imageUrl = s[2];
                    return bean;
                } catch (Exception e) {
                    LogUtils.e("Video_InCallModule", "反序列错误: " + e.getMessage());
                }
            }
            return null;
        }
    }
}
