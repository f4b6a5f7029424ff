/*
 * Turns one response config object into a bean, using its index and the total count.
 */
package com.calnenor.ad.commerce.ab.base;

import org.json.JSONObject;

/**
 * AB Config 的解析器
 */
public interface AbConfigParser<T extends AbConfigBean> {
    T parseJson(JSONObject object, int position, int count);
}
