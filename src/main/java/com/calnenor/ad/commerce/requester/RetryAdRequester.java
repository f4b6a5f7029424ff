/*
 * An ad requester that refuses to load in debug mode, or in overseas mode when AdRequestSwitch
 * disallows it. Its retry setting installs a launcher that runs each load task three seconds late.
 * setRetryTimes must be called to get this delayed loader, and the task receives the given count
 * plus one as its maxRetryTimes.
 */
package com.calnenor.ad.commerce.requester;

import android.content.Context;
import android.os.Handler;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.ab.AdRequestSwitch;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.creator.AdCreator;
import flow.frame.ad.requester.AdLoadTask;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.Env;
import flow.frame.lib.IAdHelper;

/**
 * 增加延迟触发方式
 */
public class RetryAdRequester extends AdRequestResult {

    public RetryAdRequester(String keyword, Context context, Env env, int appId, AdCreator... creators) {
        super(keyword, context, env, appId, creators);
    }

    @Override
    public boolean load() {
        if (CommerceEnv.instance.isDebugEnabled()) {
            return false;
        }
        if (CommerceEnv.instance.isOverseasEnabled()) {
            AdRequestSwitch manager = AdRequestSwitch.getInstance();
            if (!manager.isAllowed()) {
                return false;
            }
        }
        return super.load();
    }

    @Override
    public AdRequestResult setRetryTimes(final int retryCount) {
        return setLoadTaskLauncher(new AdRequestResult.LoadTaskLauncher() {
            @Override
            public void launch(IAdHelper.IAdLoader loader, AdRequestResult result) {
                // Passing 0 gives the task a maxRetryTimes of 1. The keyword is read from the
                // enclosing requester each time the launcher runs.
                new RetryLoader(RetryAdRequester.this.keyword, loader, result, retryCount + 1).start();
            }
        });
    }

    private static final class RetryLoader extends AdLoadTask {

        /**
         * A no-argument Handler binds to the looper of the thread that constructs the task, so
         * that thread needs a Looper and the delayed start runs on it.
         */
        private Handler handler = new Handler();

        private String keyword;

        public RetryLoader(String keyword, IAdHelper.IAdLoader loader, IAdHelper.IAdListener listener, int maxRetryTimes) {
            super(keyword, loader, listener, maxRetryTimes);

            this.keyword = keyword;
        }

        @Override
        public void start() {
            // 延迟 3 秒后再执行加载
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.w(keyword, "delay retry " + keyword);
                    // The base start then runs on the handler's thread, so loading begins there
                    // rather than on the caller's stack.
                    RetryLoader.super.start();
                }
            }, 3000);
        }
    }
}
