package flow.frame.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 工具
 */
public class JsonUtils {

    /**
     * 解析失败或为空时返回 null
     */
    public static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
