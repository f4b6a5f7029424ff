package com.torvetec.module.flavors;

/**
 * 渠道包相关配置
 */
public final class FlavorConfig {

    public static final class Ads {

        // 测试服广告配置
        public static final class TestServer {
            public static final String APP_ID = "YOUR_TEST_APP_ID";
        }
    }
}
