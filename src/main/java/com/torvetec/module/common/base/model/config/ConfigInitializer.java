/*
 * Collects remote-config items from a subclass and keeps only the enabled ones. On fetchConfig, it
 * requests all their keys in one call and hands each returned value to the matching item.
 * Subclasses fill the map in loadItems and may hook onSuccess and onError.
 */
package com.torvetec.module.common.base.model.config;

import android.content.Context;
import android.util.Log;

import com.base.config.remote.RemoteConfigClient;
import com.base.microservicesbase.RequestCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class ConfigInitializer {

    private final Map<String, ConfigItem> configItems = new HashMap<>();
    protected Context context;

    public ConfigInitializer(Context context) {
        this.context = context;

        // This runs inside the base constructor, so a subclass override sees its own fields before
        // their initializers have run.
        loadItems(this.context, ConfigInitializer.this.configItems);
        List<String> strings = new LinkedList<>();
        // Null and disabled items are gathered first and removed after the loop, because removing
        // from the HashMap while iterating its key set would throw
        // ConcurrentModificationException.
        for(String key:configItems.keySet())
        {
            ConfigItem item = configItems.get(key);

            if (item == null) {
                strings.add(key);
                continue;
            }

            if(!item.isEnabled())
            {
                strings.add(key);
            }
        }

        for(String key:strings)
        {
            configItems.remove(key);
        }
    }

    public void fetchConfig() {
        // Returning early also keeps deleteCharAt below from running on an empty builder, which
        // would throw.
        if(configItems.isEmpty())
            return;

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("channel", "1");
        StringBuilder stringBuilder = new StringBuilder();
        for (ConfigItem configItem : configItems.values()) {
            stringBuilder.append(configItem.getKey());
            stringBuilder.append(',');
        }

        // Drops the trailing comma: keys a and b build "a,b," and become "a,b". Key order follows
        // HashMap iteration, not insertion order.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        try {
            RemoteConfigClient.requestConfigs(this.context, stringBuilder.toString(), paramMap, new RequestCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> stringStringMap) {
                    // The subclass hook runs before the returned values are applied to the items.
                    ConfigInitializer.this.onSuccess(stringStringMap);
                    for (String key : stringStringMap.keySet()) {
                        Log.d("ConfigInitializer", "onSuccess: " + key + " " + stringStringMap.get(key));
                        ConfigInitializer.this.configItems.get(key).setValue(stringStringMap.get(key));
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Failures reported through this callback are only logged; onError is not
                    // called for them.
                    Log.e("ConfigInitializer", "errorMessage:", e);
                }
            });
        } catch (Exception e) {
            Log.e("ConfigInitializer", "MissingArgumentException:", e);
            // Only exceptions thrown synchronously by requestConfigs reach onError.
            onError(e);
        }
    }

    protected abstract void loadItems(Context context, Map<String, ConfigItem> configItems);

    protected void onSuccess(Map<String, String> successMap) {
        //Override It if you want to do something with callback
    }

    protected void onError(Exception e) {
        //Override It if you want to do something with callback
    }
}
