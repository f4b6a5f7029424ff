// Stand-in for android.arch.lifecycle (not served by any registry): LiveData that follows other LiveData sources.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MediatorLiveData<T> extends MutableLiveData<T> {

    private final LinkedHashMap<LiveData<?>, Source<?>> mSources = new LinkedHashMap<>();

    public <S> void addSource(LiveData<S> source, Observer<S> onChanged) {
        Source<S> e = new Source<>(source, onChanged);
        Source<?> existing = mSources.get(source);
        if (existing != null && existing.mObserver != onChanged) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing != null) return;
        mSources.put(source, e);
        if (hasActiveObservers()) e.plug();
    }

    public <S> void removeSource(LiveData<S> toRemote) {
        Source<?> source = mSources.remove(toRemote);
        if (source != null) source.unplug();
    }

    @Override
    protected void onActive() {
        for (Source<?> source : new ArrayList<>(mSources.values())) source.plug();
    }

    @Override
    protected void onInactive() {
        for (Source<?> source : new ArrayList<>(mSources.values())) source.unplug();
    }

    private static class Source<V> implements Observer<V> {
        final LiveData<V> mLiveData;
        final Observer<V> mObserver;
        int mVersion = START_VERSION;

        Source(LiveData<V> liveData, final Observer<V> observer) {
            mLiveData = liveData;
            mObserver = observer;
        }

        void plug() {
            mLiveData.observeForever(this);
        }

        void unplug() {
            mLiveData.removeObserver(this);
        }

        @Override
        public void onChanged(V v) {
            if (mVersion != mLiveData.getVersion()) {
                mVersion = mLiveData.getVersion();
                mObserver.onChanged(v);
            }
        }
    }
}
