package com.torvetec.module.common.base.model.remote.net;

/**
 * Hosts of the app's servers; "app.server" names the server, runs and tests may reassign them.
 */
public class ApiConfig {

    private static final String SERVER = System.getProperty("app.server", "http://localhost:8090");

    /**
     * Theme store.
     */
    public static String BASE_URL = SERVER;

    /**
     * Store resource search and the cartoon API.
     */
    public static String HOST = SERVER;

    /**
     * Graphics API.
     */
    public static String baseUrl = SERVER;
}
