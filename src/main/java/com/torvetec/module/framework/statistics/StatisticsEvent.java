package com.torvetec.module.framework.statistics;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event: its code and the values set on it, in the order they were set.
 */
public class StatisticsEvent {

    private final String code;
    private final String packageName;
    private final Map<String, String> values;

    public StatisticsEvent(Context context, String code, Map<String, String> values) {
        this.code = code;
        this.packageName = context != null ? context.getPackageName() : null;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return code + " " + values + " (" + packageName + ")";
    }

    public static class Builder {
        private final Context context;
        private final String code;
        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder(Context context, String eventCode) {
            this.context = context;
            this.code = eventCode;
        }

        protected Builder put(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Builder setFirstValue(String value) {
            return put("first", value);
        }

        public Builder setSecondValue(String value) {
            return put("second", value);
        }

        public Builder setThirdValue(String value) {
            return put("third", value);
        }

        public Builder setFourthValue(String value) {
            return put("fourth", value);
        }

        public Builder setType(String value) {
            return put("type", value);
        }

        public Builder setKeyword(String value) {
            return put("keyword", value);
        }

        public Builder setCampaign(String value) {
            return put("campaign", value);
        }

        public Builder setAdIds(String value) {
            return put("ad_ids", value);
        }

        public StatisticsEvent build() {
            return new StatisticsEvent(context, code, values);
        }
    }
}
