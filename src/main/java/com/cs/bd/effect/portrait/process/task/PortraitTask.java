/*
 * Base for tasks that turn one input into one result: execute passes the input to the subclass's
 * process along with a wrapper callback, which forwards the first success or error to the callback
 * given to setCallback and silently drops every report after it.
 */
package com.cs.bd.effect.portrait.process.task;

public abstract class PortraitTask<Input, Output> {
    private Callback<Output> internalCallback;

    private Callback<Output> callback;

    /**
     * Each call makes a new wrapper with its own finished flag, so the once-only rule holds per
     * execute call; the callback field is read at report time, not at this call.
     */
    public final void execute(Input data) {
        process(data, new Callback<Output>() {
            // 保证只回调一次
            private boolean finished = false;

            @Override
            public void onSuccess(Output result) {
                if (finished) return;
                finished = true;
                if (internalCallback != null) {
                    internalCallback.onSuccess(result);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (finished) return;
                finished = true;
                if (internalCallback != null) {
                    internalCallback.onError(errorCode, message);
                }
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        });
    }

    /**
     * Returns this so calls chain, as in task.setCallback(cb).execute(input).
     */
    public PortraitTask<Input, Output> setCallback(Callback<Output> callback) {
        this.callback = callback;
        return this;
    }

    protected abstract void process(Input data, Callback<Output> callback);

    public interface Callback<Result> {
        void onSuccess(Result result);

        void onError(int code, String message);
    }
}
