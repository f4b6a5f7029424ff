// Stand-in for android.arch.lifecycle (not served by any registry): LifecycleRegistry of lifecycle:runtime 1.1.1.
package android.arch.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {

    // Insertion order: observers are moved up oldest first and down newest first.
    private final LinkedHashMap<LifecycleObserver, ObserverWithState> mObservers = new LinkedHashMap<>();
    private final WeakReference<LifecycleOwner> mLifecycleOwner;
    private State mState;
    private int mAddingObserverCounter = 0;
    private boolean mHandlingEvent = false;
    private boolean mNewEventOccurred = false;

    public LifecycleRegistry(LifecycleOwner provider) {
        mLifecycleOwner = new WeakReference<>(provider);
        mState = State.INITIALIZED;
    }

    public void markState(State state) {
        moveToState(state);
    }

    public void handleLifecycleEvent(Event event) {
        moveToState(getStateAfter(event));
    }

    private void moveToState(State next) {
        if (mState == next) return;
        mState = next;
        if (mHandlingEvent || mAddingObserverCounter != 0) {
            mNewEventOccurred = true; // the running sync picks it up
            return;
        }
        mHandlingEvent = true;
        sync();
        mHandlingEvent = false;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        State initialState = mState == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;
        ObserverWithState statefulObserver = new ObserverWithState(observer, initialState);
        if (mObservers.containsKey(observer)) return;
        mObservers.put(observer, statefulObserver);
        LifecycleOwner owner = mLifecycleOwner.get();
        if (owner == null) return;
        boolean isReentrance = mAddingObserverCounter != 0 || mHandlingEvent;
        mAddingObserverCounter++;
        // replay ON_CREATE / ON_START / ON_RESUME up to the current state
        while (statefulObserver.mState.compareTo(mState) < 0 && mObservers.get(observer) == statefulObserver) {
            statefulObserver.dispatchEvent(owner, upEvent(statefulObserver.mState));
        }
        if (!isReentrance) sync();
        mAddingObserverCounter--;
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return mState;
    }

    private boolean isSynced() {
        for (ObserverWithState o : mObservers.values()) {
            if (o.mState != mState) return false;
        }
        return true;
    }

    private void sync() {
        LifecycleOwner owner = mLifecycleOwner.get();
        if (owner == null) return; // owner collected: nobody to report to
        while (!isSynced()) {
            mNewEventOccurred = false;
            backwardPass(owner);
            if (!mNewEventOccurred) forwardPass(owner);
        }
        mNewEventOccurred = false;
    }

    private List<Map.Entry<LifecycleObserver, ObserverWithState>> snapshot() {
        return new ArrayList<>(mObservers.entrySet());
    }

    private void forwardPass(LifecycleOwner owner) {
        for (Map.Entry<LifecycleObserver, ObserverWithState> e : snapshot()) {
            ObserverWithState o = e.getValue();
            while (o.mState.compareTo(mState) < 0 && !mNewEventOccurred && mObservers.get(e.getKey()) == o) {
                o.dispatchEvent(owner, upEvent(o.mState));
            }
            if (mNewEventOccurred) return;
        }
    }

    private void backwardPass(LifecycleOwner owner) {
        List<Map.Entry<LifecycleObserver, ObserverWithState>> list = snapshot();
        Collections.reverse(list);
        for (Map.Entry<LifecycleObserver, ObserverWithState> e : list) {
            ObserverWithState o = e.getValue();
            while (o.mState.compareTo(mState) > 0 && !mNewEventOccurred && mObservers.get(e.getKey()) == o) {
                o.dispatchEvent(owner, downEvent(o.mState));
            }
            if (mNewEventOccurred) return;
        }
    }

    static State getStateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }

    private static Event downEvent(State state) {
        switch (state) {
            case CREATED: return Event.ON_DESTROY;
            case STARTED: return Event.ON_STOP;
            case RESUMED: return Event.ON_PAUSE;
            default: throw new IllegalArgumentException("Unexpected state value " + state);
        }
    }

    private static Event upEvent(State state) {
        switch (state) {
            case INITIALIZED:
            case DESTROYED:
                return Event.ON_CREATE;
            case CREATED: return Event.ON_START;
            case STARTED: return Event.ON_RESUME;
            default: throw new IllegalArgumentException("Unexpected state value " + state);
        }
    }

    static class ObserverWithState {
        State mState;
        final GenericLifecycleObserver mLifecycleObserver;

        ObserverWithState(LifecycleObserver observer, State initialState) {
            mLifecycleObserver = observer instanceof GenericLifecycleObserver
                    ? (GenericLifecycleObserver) observer : new ReflectiveGenericLifecycleObserver(observer);
            mState = initialState;
        }

        void dispatchEvent(LifecycleOwner owner, Event event) {
            State newState = getStateAfter(event);
            mState = newState;
            mLifecycleObserver.onStateChanged(owner, event);
        }
    }
}
