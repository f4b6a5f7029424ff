package flow.frame.lib;

/**
 * 宿主环境信息：服务器、产品 id、渠道与用户信息，由商业化模块提供给广告框架
 */
public interface Env {

    String getPluginPackage();

    int getPluginVersionCode();

    boolean isPluginIntegration();

    boolean isTestServer();

    String getCID();

    int get105StatisticsProductId();

    String getClientBuychannel();

    String getChannel();

    String getDataChannel();

    Integer getUserFrom();

    long getInstallTimestamp();

    boolean isUpgradeUser();
}
