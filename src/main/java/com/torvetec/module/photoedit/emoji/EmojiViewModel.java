/*
 * Presenter for EmojiActivity that exposes module data through LiveData and keeps loaded modules
 * in a SparseArray keyed by id. onCreate loads the module list. Each emitted list clears that
 * SparseArray and picks a tab. Setting selectedModuleId makes the switchMap fetch the chosen
 * module from the SparseArray or from the repository. loadState is set to 4 when a load
 * subscribes, and to 1 or 3 when it succeeds or fails. confirmUnlock wraps a two-button dialog in
 * a Single.
 */
package com.torvetec.module.photoedit.emoji;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.MutableLiveData;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.common.dialog.AnimatedDialog;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.photoedit.R;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class EmojiViewModel extends AbstractPresenter<EmojiActivity> {
    private EmojiRepository repository;
    private SparseArray<ModuleDataBean> moduleCache = new SparseArray<>();
    public MutableLiveData<Integer> selectedTabIndex = new MutableLiveData<>();
    public MutableLiveData<ModuleDataBean> moduleData = new MutableLiveData<>();
    public MutableLiveData<Integer> loadState = new MutableLiveData<>();
    public MutableLiveData<Integer> selectedModuleId = new MutableLiveData<>();
    /**
     * switchMap calls getModuleLiveData for each value set on selectedModuleId and forwards only
     * the newest returned LiveData, so an earlier, slower load no longer reaches observers, though
     * its result still enters moduleCache.
     */
    public LiveData<ModuleDataBean> selectedModuleData = Transformations.switchMap(selectedModuleId, moduleId ->
            getModuleLiveData(moduleId));

    EmojiViewModel(EmojiActivity view) {
        super(view);
        repository = new EmojiRepository(view);
    }

    /**
     * A cache hit answers synchronously; a miss returns an empty LiveData that is filled when the
     * repository emits. firstOrError takes only the first value, and a stream that completes empty
     * counts as an error.
     */
    private LiveData getModuleLiveData(Integer moduleId) {
        MutableLiveData result = new MutableLiveData();
        if (moduleCache.get(moduleId) != null) {
            loadState.setValue(1);
            result.setValue(moduleCache.get(moduleId));
        } else {
            repository.getModule(moduleId)
                    .firstOrError()
                    .subscribe(new SingleObserver<ModuleDataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            loadState.setValue(4);
                        }

                        @Override
                        public void onSuccess(ModuleDataBean wrapper) {
                            handleModule(wrapper);
                        }

                        public void handleModule(ModuleDataBean wrapper) {
                            loadState.setValue(1);
                            moduleCache.put(moduleId, wrapper);
                            result.setValue(wrapper);
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadState.setValue(3);

                        }
                    });
        }
        return result;
    }

    @Override
    public void onCreate() {
        loadModules();
    }

    public void refresh() {
        if (moduleData.getValue() == null || selectedModuleId.getValue() == null) {
            loadModules();
        } else {
            // Setting the same id again re-runs the switchMap, which serves the module from
            // moduleCache or, if a failed load left no entry, asks the repository again.
            selectedModuleId.setValue(selectedModuleId.getValue());
        }
    }

    private void loadModules() {
        repository.getModuleList()
                .subscribe(new Observer<ModuleDataBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        loadState.setValue(4);
                    }

                    @Override
                    public void onNext(ModuleDataBean wrapper) {
                        handleModule(wrapper);

                    }

                    public void handleModule(ModuleDataBean wrapper) {
                        moduleData.setValue(wrapper);
                        // getModuleList can emit twice, cached and then fresh, and each emission
                        // clears moduleCache so child modules are loaded again for the new list.
                        moduleCache.clear();
                        if (wrapper != null && wrapper.getChildmodules() != null) {
                            boolean isSelected = false;
                            // The loop does not stop at a match, so the last child with
                            // firstScreen 1 wins: for flags [0, 1, 1], tab 1 is set briefly and
                            // then tab 2. With no match, tab 0 is used.
                            for (int i = 0; i < wrapper.getChildmodules().size(); i++) {
                                ModuleDataBean t = wrapper.getChildmodules().get(i);
                                if (t.getFirstScreen() == 1) {
                                    selectedTabIndex.setValue(i);
                                    selectedModuleId.setValue(t.getModuleId());
                                    isSelected = true;
                                }
                            }
                            if (!isSelected && !wrapper.getChildmodules().isEmpty()) {
                                selectedTabIndex.setValue(0);
                                selectedModuleId.setValue(wrapper.getChildmodules().get(0).getModuleId());
                            }
                        } else {
                            // With no child list nothing gets selected, so the load is marked
                            // finished here.
                            loadState.setValue(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadState.setValue(3);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Single.create runs on each subscription, so every subscriber opens its own dialog; it
     * succeeds with 0 for the positive button and 1 for any other view.
     */
    public Single<Integer> confirmUnlock(AppCompatActivity activity) {
        return Single.create(emitter -> EmojiViewModel.showUnlockDialog(activity, emitter));

    }

    private static void showUnlockDialog(AppCompatActivity activity, SingleEmitter<Integer> emitter) throws Exception {
        new AnimatedDialog.Builder()
                .setTitle(activity.getString(R.string.unlock_emoji_title))
                .setMessage(activity.getString(R.string.unlock_emoji_confirm_dialog_title))
                .setListener((fragment, view, eventType) -> {
                    onUnlockDialogResult(emitter, fragment, view, eventType);
                })
                .show(activity);
    }

    private static void onUnlockDialogResult(SingleEmitter<Integer> emitter, DialogHandle fragment,
                                             View view, int eventType) {
        // eventType is ignored; only the clicked view id decides the result, and the dialog is
        // dismissed in both cases.
        if (view.getId() == R.id.dialog_positive) {
            fragment.dismiss();
            emitter.onSuccess(0);
        } else {
            fragment.dismiss();
            emitter.onSuccess(1);
        }
    }

    @Override
    public void onDestroy() {

    }
}
