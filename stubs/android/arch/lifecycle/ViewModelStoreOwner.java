// Stand-in for android.arch.lifecycle (not served by any registry): something that has a ViewModelStore.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
