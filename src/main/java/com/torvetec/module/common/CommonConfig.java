package com.torvetec.module.common;

/**
 * Ids of the app towards the maker's services.
 */
public class CommonConfig {

    /**
     * Product id (cid) of the app in the maker's SDKs.
     */
    private static final String COMMON_ID = "650";

    /**
     * Distribution channel of this build.
     */
    private static final String CHANNEL = "1";

    public static String getCommonId() {
        return COMMON_ID;
    }

    public static String getChannel() {
        return CHANNEL;
    }
}
