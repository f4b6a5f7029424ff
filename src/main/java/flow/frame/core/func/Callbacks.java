package flow.frame.core.func;

/**
 * 回调工具
 */
public class Callbacks {

    public static void invoke(Callback<Void> callback) {
        if (callback != null) {
            callback.onCall(null);
        }
    }
}
