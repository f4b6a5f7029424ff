package com.torvetec.module.framework.base.model.remote.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes one HTTP request: host, path, method, parameters and the type the reply is parsed to.
 */
public class BaseHttpRequestBuilder {

    public enum METHOD {
        GET, POST
    }

    private String baseUrl;
    private String path = "";
    private METHOD method = METHOD.GET;
    private int version = 1;
    private Class<?> resultType;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public BaseHttpRequestBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public BaseHttpRequestBuilder setHost(String host) {
        return setBaseUrl(host);
    }

    public BaseHttpRequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseHttpRequestBuilder addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public BaseHttpRequestBuilder setMethod(METHOD method) {
        this.method = method;
        return this;
    }

    public BaseHttpRequestBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public BaseHttpRequestBuilder setResultType(Class<?> resultType) {
        this.resultType = resultType;
        return this;
    }

    /**
     * Sets the type the reply is parsed to, for sendRequest.
     */
    public BaseHttpRequestBuilder request(Class<?> resultType) {
        return setResultType(resultType);
    }

    public String getUrl() {
        return baseUrl + path;
    }

    public METHOD getMethod() {
        return method;
    }

    public int getVersion() {
        return version;
    }

    public Class<?> getResultType() {
        return resultType;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
