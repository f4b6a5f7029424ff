package flow.frame.ad.requester;

import java.util.HashMap;
import java.util.Map;

import flow.frame.ad.creator.AdCreator;

/**
 * 一条已加载的广告：广告对象、加载它的广告源，以及展示过程中的附加标记
 */
public class AdInfo {
    public final Object ad;
    public final AdCreator opt;
    private final Map<String, Object> extras = new HashMap<>();

    public AdInfo(Object ad, AdCreator opt) {
        this.ad = ad;
        this.opt = opt;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }
}
