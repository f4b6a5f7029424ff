// Stand-in for Kuaishou (com.kwad.sdk.api) KsContentPage: the short-video content page. With no content server it loads
// nothing: its fragment stays empty and each load reports an error, later, on the main thread.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class KsContentPage {

    public static class ContentItem {
        public int position;
    }

    public abstract static class SubShowItem {
        public abstract View instantiateItem();

        public abstract void onPageVisibleChange(boolean visible);

        public void onPageCreate() {
        }

        public abstract void onPageResume();

        public abstract void onPagePause();

        public abstract void onPageDestroy();

        public abstract int getItemViewType();
    }

    public interface OnPageLoadListener {
        void onLoadStart(KsContentPage page, int count);

        void onLoadFinish(KsContentPage page, int count);

        void onLoadError(KsContentPage page);
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    /**
     * The page's fragment: an empty frame; it reports its load as failed once it is created.
     */
    public static class PageFragment extends Fragment {
        KsContentPage page;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (page != null) {
                page.reportLoad();
            }
        }
    }

    private final List<OnPageLoadListener> loadListeners = new ArrayList<>();

    KsContentPage(KsScene scene) {
    }

    public void setAddSubEnable(boolean enable) {
    }

    public int getSubCountInPage() {
        return 0;
    }

    public void addSubItem(List<SubShowItem> items) {
    }

    public void addPageLoadListener(OnPageLoadListener listener) {
        loadListeners.add(listener);
    }

    public void setPageListener(PageListener listener) {
    }

    public void setVideoListener(VideoListener listener) {
    }

    public Fragment getFragment() {
        PageFragment fragment = new PageFragment();
        fragment.page = this;
        return fragment;
    }

    void reportLoad() {
        final List<OnPageLoadListener> listeners = new ArrayList<>(loadListeners);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnPageLoadListener listener : listeners) {
                listener.onLoadStart(this, 0);
                listener.onLoadError(this);
            }
        });
    }
}
