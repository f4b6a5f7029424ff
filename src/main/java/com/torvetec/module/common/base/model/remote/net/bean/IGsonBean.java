package com.torvetec.module.common.base.model.remote.net.bean;

/**
 * Marker for beans that Gson reads from the server's JSON.
 */
public interface IGsonBean {

    /**
     * The bean as JSON (Gson); beans with their own wire shape override it.
     */
    default String toJsonString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
