// Stand-in for android.arch.lifecycle (not served by any registry): something that has a Lifecycle.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
