package flow.frame.core;

/**
 * 框架全局配置
 */
public class FrameConfig {

    private static volatile boolean debug;

    public static void setDebug(boolean debug) {
        FrameConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
