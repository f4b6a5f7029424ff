// Stand-in for android.arch.lifecycle (not served by any registry): marker for lifecycle observers.
package android.arch.lifecycle;

public interface LifecycleObserver {
}
