// Stand-in for android.arch.lifecycle (not served by any registry): ViewModel of lifecycle:viewmodel 1.1.1.
package android.arch.lifecycle;

public abstract class ViewModel {
    // Called when the owning ViewModelStore is cleared.
    protected void onCleared() {
    }
}
