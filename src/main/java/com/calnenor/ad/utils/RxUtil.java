package com.calnenor.ad.utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Helpers for RxJava streams.
 */
public class RxUtil {

    /**
     * The Breadcrumb is captured inside the custom transformer.
     * It is combined with the original error to indicate the enclosing call site
     */
    static class BreadcrumbException extends Exception {

    }

    /**
     * Transformation that switches schedulers and wraps errors together with a breadcrumb of the call site
     */
    public static <T> FlowableTransformer<T, T> errorHandlingTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher apply(Flowable upstream) {
                return applyTransform(upstream);
            }

            public Flowable<T> applyTransform(Flowable<T> upstream) {
                // Created when the transformer is applied, so its stack trace shows where the
                // stream was built, not where it failed.
                final BreadcrumbException breadcrumb = new BreadcrumbException();
                // Work runs on a background scheduler, results come on the main thread.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new Function<Throwable, Publisher<? extends T>>() {
                            @Override
                            public Publisher<? extends T> apply(Throwable throwable) throws Exception {
                                // Throwing here turns every upstream error into a
                                // CompositeException holding the first error plus the breadcrumb,
                                // so the subscriber sees both.
                                throw new CompositeException(throwable, breadcrumb);
                            }
                        });
            }
        };
    }

}
