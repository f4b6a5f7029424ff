package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;

import android.arch.core.util.Function;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The android.arch.lifecycle stand-in in stubs/ driven by the real support library 28.
@RunWith(RobolectricTestRunner.class)
public class LifecycleStubTest {

    static class Recorder implements LifecycleObserver {
        final List<String> events = new ArrayList<>();

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        private void created() {
            events.add("create");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void resumed(LifecycleOwner owner) {
            events.add("resume");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroyed() {
            events.add("destroy");
        }
    }

    @Test
    public void activityLifecycleReplaysAndDispatches() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        Recorder recorder = new Recorder();
        activity.getLifecycle().addObserver(recorder);
        assertEquals(List.of("create", "resume"), recorder.events);
        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
        assertEquals(List.of("create", "resume", "destroy"), recorder.events);
    }

    @Test
    public void liveDataFollowsTheActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MutableLiveData<String> data = new MutableLiveData<>();
        List<String> seen = new ArrayList<>();
        data.observe(controller.get(), seen::add);
        data.setValue("a");
        controller.pause().stop();
        data.setValue("b");
        data.setValue("c");
        assertEquals(List.of("a"), seen);
        controller.start();
        assertEquals(List.of("a", "c"), seen);
        controller.resume().pause().stop().destroy();
        assertEquals(false, data.hasObservers());
    }

    @Test
    public void switchMapThroughMediator() {
        MutableLiveData<Integer> trigger = new MutableLiveData<>();
        MutableLiveData<String> first = new MutableLiveData<>();
        MutableLiveData<String> second = new MutableLiveData<>();
        LiveData<String> switched = Transformations.switchMap(trigger, new Function<Integer, LiveData<String>>() {
            @Override
            public LiveData<String> apply(Integer input) {
                return input == 1 ? first : second;
            }
        });
        MediatorLiveData<String> mediator = new MediatorLiveData<>();
        mediator.addSource(switched, s -> mediator.setValue("got " + s));
        List<String> seen = new ArrayList<>();
        mediator.observeForever(seen::add);
        trigger.setValue(1);
        first.setValue("x");
        trigger.setValue(2);
        first.setValue("ignored");
        second.setValue("y");
        assertEquals(List.of("got x", "got y"), seen);
    }

    @Test
    public void supportFragmentReachesResumed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertEquals(Lifecycle.State.RESUMED, fragment.getLifecycle().getCurrentState());
    }
}
