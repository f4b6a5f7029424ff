package flow.frame.ad.callback;

import flow.frame.ad.AdType;
import flow.frame.ad.creator.AdCreator;

/**
 * 视图类广告的广告源基类，子类负责加载与视图相关的回调
 */
public abstract class AbsAdLoadCallback2 extends AdCreator {

    public AbsAdLoadCallback2(String name, AdType... adTypes) {
        super(name, adTypes);
    }
}
