/*
 * Contract for one remote config entry: its key, value receiver, and enabled flag.
 */
package com.torvetec.module.common.base.model.config;

public interface ConfigItem {
    String getKey();
    void setValue(String value);
    boolean isEnabled();
}
