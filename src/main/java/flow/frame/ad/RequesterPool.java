package flow.frame.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import flow.frame.ad.requester.AdInfo;
import flow.frame.ad.requester.AdRequestResult;

/**
 * 持有一个请求者：按需创建并加载，广告可用时依次交给监听者
 */
public class RequesterPool<T extends AdRequestResult> {

    public interface Callback {
        boolean isEnabled();

        void loadAd(AdRequestResult result);

        AdRequestResult createRequester(Context context);
    }

    public interface Listener<T> {
        /**
         * @param destroyAfter 置 destroyAfter[0] 为 true 表示之后不再接收
         * @return 是否使用了该广告
         */
        boolean onAdAvailable(T ad, boolean[] destroyAfter);
    }

    private final Context context;
    private final Callback callback;
    private final List<Listener<T>> listeners = new ArrayList<>();
    private T requester;
    private final AdRequestResult.AdRequestCallback onLoaded = new AdRequestResult.AdRequestCallback() {
        @Override
        public void onAdLoaded(AdRequestResult result, AdInfo info) {
            callback.loadAd(result);
            dispatch();
        }
    };

    public RequesterPool(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public T getRequester() {
        if (requester == null) {
            requester = (T) callback.createRequester(context);
        }
        // A destroyed requester has dropped its listeners
        requester.addListener(onLoaded);
        return requester;
    }

    public boolean isLoaded() {
        return requester != null && requester.isLoaded();
    }

    public boolean isLoading() {
        return requester != null && requester.isLoading();
    }

    /**
     * 开关打开时加载
     */
    public boolean load() {
        return callback.isEnabled() && getRequester().load();
    }

    /**
     * 已有广告时立即交给 listener，否则等加载完成
     *
     * @return 是否立即交付了广告
     */
    public boolean addListener(Listener<T> listener) {
        listeners.add(listener);
        if (isLoaded()) {
            dispatch();
            return true;
        }
        if (!isLoading()) {
            load();
        }
        return false;
    }

    private void dispatch() {
        for (Listener<T> listener : new ArrayList<>(listeners)) {
            if (!isLoaded()) {
                return;
            }
            boolean[] destroyAfter = {false};
            listener.onAdAvailable(requester, destroyAfter);
            if (destroyAfter[0]) {
                listeners.remove(listener);
            }
        }
    }

    public void destroy() {
        listeners.clear();
        if (requester != null) {
            requester.destroy();
            requester = null;
        }
    }
}
