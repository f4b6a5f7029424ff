package flow.frame.util;

import android.util.Log;

/**
 * 框架日志
 */
public class LogUtils {

    private static final String TAG = "FlowFrame";

    public static void log(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        Log.d(tag, sb.toString());
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
