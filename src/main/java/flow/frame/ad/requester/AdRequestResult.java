package flow.frame.ad.requester;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import flow.frame.ad.AdLoader;
import flow.frame.ad.creator.AdCreator;
import flow.frame.lib.Env;
import flow.frame.lib.IAdHelper;

/**
 * 一个广告位的请求者：按广告源准备加载器并加载，保存加载到的广告，把展示、点击、关闭等事件分发给回调
 */
public class AdRequestResult implements IAdHelper.IAdListener {
    /**
     * 加载超时
     */
    public static final int ERROR_TIMEOUT = -1;
    /**
     * 有缓存的广告未能展示
     */
    public static final int ERROR_SHOW_FAILED = -2;

    public final String keyword;
    public final String tag;
    public final String name;
    public final Context mContext;
    protected final Env env;
    private final int vmId;
    private final AdCreator[] creators;
    private final List<AdRequestCallback> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LoadTaskLauncher launcher;
    private int retryTimes;
    private long timeout;
    private int priority;
    private int mode;
    private boolean loading;
    private boolean shown;
    private boolean filled;
    private AdInfo adInfo;
    private Runnable timeoutTask;

    public AdRequestResult(String keyword, Context context, Env env, int vmId, AdCreator... creators) {
        this.keyword = keyword;
        this.tag = keyword;
        this.name = keyword;
        this.mContext = context;
        this.env = env;
        this.vmId = vmId;
        this.creators = creators != null ? creators : new AdCreator[0];
    }

    /**
     * 开始加载；正在加载或已有缓存时不再加载
     *
     * @return 是否发起了加载
     */
    public boolean load() {
        if (loading || hasCache()) {
            return false;
        }
        clearAd();
        loading = true;
        AdLoader loader = new AdLoader(mContext, env, vmId);
        for (AdCreator creator : creators) {
            creator.prepare(this, loader);
        }
        if (timeout > 0) {
            final Runnable task = () -> {
                if (loading) {
                    Log.w(tag, "[vmId:" + vmId + "] load timeout");
                    onAdFail(ERROR_TIMEOUT);
                }
            };
            timeoutTask = task;
            handler.postDelayed(task, timeout);
        }
        if (launcher != null) {
            launcher.launch(loader, this);
        } else {
            new AdLoadTask(keyword, loader, this, retryTimes + 1).start();
        }
        return true;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 有一条还没展示过的广告
     */
    public boolean isLoaded() {
        return adInfo != null && !shown;
    }

    public boolean hasCache() {
        return isLoaded();
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public int getVmId() {
        return vmId;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 展示时使用的 Activity 上下文（各广告池以 DummyActivity 构建）
     */
    public Context getActivityContext() {
        return mContext;
    }

    public AdRequestResult setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public AdRequestResult setLoadTaskLauncher(LoadTaskLauncher launcher) {
        this.launcher = launcher;
        return this;
    }

    public AdRequestResult setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public AdRequestResult setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public AdRequestResult setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public void addListener(AdRequestCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AdRequestCallback listener) {
        listeners.remove(listener);
    }

    /**
     * 广告已展示
     */
    public void markShown() {
        shown = true;
    }

    /**
     * 广告已填充到容器中
     */
    public void markFilled() {
        filled = true;
    }

    public boolean isFilled() {
        return filled;
    }

    public void handleAdShowed() {
        markShown();
    }

    /**
     * 展示过的广告关闭后释放，下次可重新加载
     */
    public void handleAdClosed() {
        if (shown) {
            clearAd();
        }
    }

    /**
     * 清掉当前广告与状态，回到可加载的状态
     */
    public void reset() {
        cancelTimeout();
        loading = false;
        clearAd();
    }

    public void notifyShowFailed() {
        for (AdRequestCallback l : copyListeners()) {
            l.onAdFailed(this, ERROR_SHOW_FAILED);
        }
    }

    /**
     * 本次展示流程结束
     */
    public void finish() {
        reset();
    }

    /**
     * 释放广告与监听者，正在进行的加载结果也不再接收
     */
    public void destroy() {
        reset();
        for (AdRequestCallback l : copyListeners()) {
            l.onAdDestroyed(this);
        }
        listeners.clear();
    }

    @Override
    public void onAdLoaded(Object ad) {
        if (!loading) {
            return;
        }
        cancelTimeout();
        loading = false;
        AdCreator opt = null;
        for (AdCreator creator : creators) {
            if (creator.canHandle(ad)) {
                opt = creator;
                break;
            }
        }
        if (opt == null) {
            Log.w(tag, "[vmId:" + vmId + "] no source handles " + ad);
            notifyFailed(AdLoader.ERROR_NO_OUT_LOADER);
            return;
        }
        adInfo = new AdInfo(ad, opt);
        shown = false;
        filled = false;
        opt.onLoaded(this, adInfo);
        onAdLoaded(adInfo);
        for (AdRequestCallback l : copyListeners()) {
            l.onAdLoaded(this, adInfo);
        }
    }

    /**
     * 广告加载成功，通知回调之前调用
     */
    public void onAdLoaded(AdInfo info) {
    }

    @Override
    public void onAdFail(int code) {
        if (!loading) {
            return;
        }
        cancelTimeout();
        loading = false;
        Log.i(tag, "[vmId:" + vmId + "] load failed: " + code);
        notifyFailed(code);
    }

    @Override
    public void onAdShowed(Object ad) {
        for (AdRequestCallback l : copyListeners()) {
            l.onAdShown(this);
        }
    }

    @Override
    public void onAdClicked(Object ad) {
        for (AdRequestCallback l : copyListeners()) {
            l.onAdClicked(this);
        }
    }

    @Override
    public void onAdClosed(Object ad) {
        for (AdRequestCallback l : copyListeners()) {
            l.onAdClosed(this);
        }
    }

    @Override
    public void onVideoPlayFinish(Object ad) {
        for (AdRequestCallback l : copyListeners()) {
            l.onAdHidden(this);
        }
    }

    private void notifyFailed(int code) {
        for (AdRequestCallback l : copyListeners()) {
            l.onAdFailed(this, code);
        }
    }

    private void clearAd() {
        AdInfo old = adInfo;
        adInfo = null;
        shown = false;
        filled = false;
        if (old != null && old.opt != null) {
            old.opt.destroyAd(this, old.ad);
        }
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    private List<AdRequestCallback> copyListeners() {
        return new ArrayList<>(listeners);
    }

    /**
     * 自定义加载任务的启动方式
     */
    public interface LoadTaskLauncher {
        void launch(IAdHelper.IAdLoader loader, AdRequestResult result);
    }

    /**
     * 请求结束（广告关闭）时回调
     */
    public interface OnResultListener {
        void onResult(AdRequestResult requester);
    }

    /**
     * 广告请求回调，按需覆写
     */
    public abstract static class AdRequestCallback {
        public void onAdLoaded(AdRequestResult requester, AdInfo info) {
        }

        public void onAdFailed(AdRequestResult requester, int error) {
        }

        public void onAdClicked(AdRequestResult requester) {
        }

        public void onAdShown(AdRequestResult requester) {
        }

        public void onAdClosed(AdRequestResult requester) {
        }

        /**
         * 视频播放完毕，广告页仍在
         */
        public void onAdHidden(AdRequestResult requester) {
        }

        public void onAdDestroyed(AdRequestResult requester) {
        }
    }
}
