package com.torvetec.module.photoedit.filter.processor.helper;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Device facts for the graphics API: the device id and the request body.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return com.torvetec.module.common.util.DeviceInfo.getAndroidId(context);
    }

    /**
     * {"input": image text, "effect": effect, "device": {...}}; null when it cannot be built.
     */
    public static JSONObject buildBody(String input, int effect, Context context) {
        try {
            JSONObject device = new JSONObject();
            device.put("did", getDeviceId(context));
            device.put("model", Build.MODEL);
            device.put("sdk", Build.VERSION.SDK_INT);
            device.put("lang", Locale.getDefault().toString());
            device.put("pkg", context.getPackageName());

            JSONObject body = new JSONObject();
            body.put("input", input);
            body.put("effect", effect);
            body.put("device", device);
            return body;
        } catch (JSONException e) {
            return null;
        }
    }
}
