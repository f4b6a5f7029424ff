package flow.frame.ad;

import com.bytedance.sdk.openadsdk.AdSlot;

/**
 * 穿山甲请求配置，交给加载器使用
 */
public class TTAdConfig {
    private final AdSlot adSlot;
    private boolean express;

    public TTAdConfig(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public TTAdConfig setExpress(boolean express) {
        this.express = express;
        return this;
    }

    public boolean isExpress() {
        return express;
    }
}
