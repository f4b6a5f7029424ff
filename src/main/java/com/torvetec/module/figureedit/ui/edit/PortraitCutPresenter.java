/*
 * Cuts the portrait out of an image: the uri is loaded into a bitmap on an IO thread, passed to
 * PortraitProcessor with retries, and the result reaches the view through LiveData. An
 * AtomicBoolean allows one cut at a time, a generation counter makes callbacks from an older cut
 * return early, and an eight-second timeout ends a cut with a null result. Whichever of finishCut
 * or the timeout clears the flag first posts the result; the other posts nothing.
 */
package com.torvetec.module.figureedit.ui.edit;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.graphics.Bitmap;
import android.net.Uri;

import com.calnenor.ad.utils.AdLog;
import com.cs.bd.effect.portrait.processor.PortraitProcessor;
import com.cs.bd.effect.portrait.process.result.BitmapPairResult;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.HandlerUtils;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.framework.image.ImageLoader;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

public class PortraitCutPresenter extends AbstractPresenter<FigureEditView> {

    /**
     * Set from cutPortrait until finishCut or onTimeout; cutPortrait calls made while it is set
     * are ignored.
     */
    private AtomicBoolean isCutting = new AtomicBoolean(false);
    private MutableLiveData<Bitmap> resultLiveData = new MutableLiveData<>();
    private Runnable timeoutTask;
    /**
     * Incremented for each load; callbacks that captured an older value do nothing.
     */
    private int cutGeneration;

    public PortraitCutPresenter(FigureEditView view) {
        super(view);
        timeoutTask = () -> onTimeout();
        // Observed with the view's lifecycle owner, so values posted with postValue are delivered
        // on the main thread while the owner is active.
        resultLiveData.observe(this.view.getLifecycleOwner(), bitmap -> showResult(bitmap));
    }

    @Override
    public void onCreate() {
        // empty
    }

    @Override
    public void onDestroy() {
        // empty
    }

    // Gives up on a cut that is still running and delivers an empty result.
    private void onTimeout() {
        if (isCutting.compareAndSet(true, false)) {
            resultLiveData.postValue(null);
            // Code 3 marks a timeout, beside 1 for success and 2 for failure in cutBitmap.
            EventReporter.reportEvent("cut_sdk_result", 3);
        }
    }

    private void showResult(Bitmap bitmap) {
        if (view != null) {
            view.showCutResult(bitmap);
        }
    }

    public void cutPortrait(Uri uri) {
        if (isCutting.compareAndSet(false, true)) {
            loadAndCut(uri);
        }
    }

    private void loadAndCut(Uri uri) {
        final int cut = ++cutGeneration;
        SingleObserver<Bitmap> loadSub = new SingleObserver<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {
                // empty
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (cut != cutGeneration) {
                    return;
                }
                cutBitmap(bitmap, 3);
            }

            @Override
            public void onError(Throwable e) {
                AdLog.infoWithTag("SplitPresenter", e.getMessage());
                if (cut == cutGeneration) {
                    finishCut(null);
                }
            }
        };
        // submit() starts the image load as the chain is built; only the blocking get() runs on
        // the IO thread, and the bitmap comes back on the main thread.
        Single.just(ImageLoader.with(view.getActivity()).asBitmap()
                .load(uri).submit())
                .subscribeOn(Schedulers.io())
                .map(futureTarget -> futureTarget.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadSub);
        // Started right after the load is launched, so the 8000 ms covers loading and every cut
        // attempt.
        startTimeout();
    }

    private void cutBitmap(Bitmap bitmap, int retryCount) {
        // Captures the current generation; retries reuse it because they do not increment the
        // counter.
        final int cut = cutGeneration;
        LiveData<BitmapPairResult> liveData = PortraitProcessor.getInstance(view.getActivity())
                .process(bitmap);
        liveData.observe(view.getLifecycleOwner(), new Observer<BitmapPairResult>() {
            @Override
            public void onChanged(BitmapPairResult pairResult) {
                // The observer removes itself, so each processing result is handled once.
                liveData.removeObserver(this);
                if (cut != cutGeneration) {
                    return;
                }
                boolean success = pairResult.isSuccess();
                // retry a failed cut while attempts remain
                if (!success && retryCount > 0) {
                    cutBitmap(bitmap, retryCount - 1);
                    return;
                }
                if (success) {
                    finishCut(pairResult.processed);
                    EventReporter.reportEvent("cut_sdk_result", 1);
                } else {
                    finishCut(null);
                    EventReporter.reportEvent("cut_sdk_result", 2);
                }
            }
        });
    }

    private void finishCut(Bitmap resultBitmap) {
        // After a timeout the flag is already false, so a late result is dropped here; the timeout
        // is cancelled either way.
        if (isCutting.compareAndSet(true, false)) {
            resultLiveData.postValue(resultBitmap);
        }
        stopTimeout();
    }

    private void startTimeout() {
        HandlerUtils.postDelayed(timeoutTask, 8000L);
    }

    private void stopTimeout() {
        HandlerUtils.cancel(timeoutTask);
    }
}
