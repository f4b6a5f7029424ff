package flow.frame.core.func;

/**
 * 通用回调
 */
public interface Callback<T> {
    void onCall(T t);
}
