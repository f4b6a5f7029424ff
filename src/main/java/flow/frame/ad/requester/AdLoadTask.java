package flow.frame.ad.requester;

import android.util.Log;

import flow.frame.lib.IAdHelper;

/**
 * 一次加载任务：失败时重新加载，最多尝试 maxAttempts 次，最后一次的失败才交给 listener
 */
public class AdLoadTask {
    private final String keyword;
    private final IAdHelper.IAdLoader loader;
    private final IAdHelper.IAdListener listener;
    private final int maxAttempts;
    private int attempts;

    public AdLoadTask(String keyword, IAdHelper.IAdLoader loader, IAdHelper.IAdListener listener, int maxAttempts) {
        this.keyword = keyword;
        this.loader = loader;
        this.listener = listener;
        this.maxAttempts = Math.max(1, maxAttempts);
    }

    public void start() {
        attempts++;
        loader.load(new IAdHelper.IAdListener() {
            @Override
            public void onAdLoaded(Object ad) {
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdShowed(Object ad) {
                listener.onAdShowed(ad);
            }

            @Override
            public void onAdClicked(Object ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onAdClosed(Object ad) {
                listener.onAdClosed(ad);
            }

            @Override
            public void onAdFail(int code) {
                if (attempts < maxAttempts) {
                    Log.w(keyword, "load failed (" + code + "), attempt " + (attempts + 1) + " of " + maxAttempts);
                    start();
                } else {
                    listener.onAdFail(code);
                }
            }

            @Override
            public void onVideoPlayFinish(Object ad) {
                listener.onVideoPlayFinish(ad);
            }
        });
    }
}
