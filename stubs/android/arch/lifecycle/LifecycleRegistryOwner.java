// Stand-in for android.arch.lifecycle (not served by any registry): owner whose lifecycle is a LifecycleRegistry.
package android.arch.lifecycle;

@Deprecated
public interface LifecycleRegistryOwner extends LifecycleOwner {
    @Override
    LifecycleRegistry getLifecycle();
}
