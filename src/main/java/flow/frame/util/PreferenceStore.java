package flow.frame.util;

import android.content.Context;

import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

/**
 * 按名称存取的 SharedPreferences 封装
 */
public class PreferenceStore extends SharedPrefsBase {

    public PreferenceStore(Context context, String name, int mode) {
        super(context, name, mode);
    }

    // The long accessors are public here.
    @Override
    public long getLong(String key, long defValue) {
        return super.getLong(key, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        super.putLong(key, value);
    }
}
