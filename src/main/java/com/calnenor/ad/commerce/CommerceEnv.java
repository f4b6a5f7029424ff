/*
 * Holds the app's commerce settings as a process-wide singleton that implements the framework's
 * Env interface. The constructor is private and instance stays null until init runs, so init must
 * come before any reader of instance. Each init call replaces the whole object. After that, only
 * the buy channel, user source and user flag can change, through setClientInfo. The plugin methods
 * return fixed null, zero and false.
 */
package com.calnenor.ad.commerce;

import android.content.Context;

import flow.frame.lib.Env;

public class CommerceEnv implements Env {

  /**
   * Public and mutable; it is null until init runs and is reassigned by every init call.
   */
  public static CommerceEnv instance;
  /**
   * Stored exactly as passed, with no getApplicationContext call, so it is whatever Context init
   * received.
   */
  private final Context appContext;
  private boolean testServer;
  private String cid;
  private int statisticsProductId;
  private String buyChannel;
  private int userFrom;
  private String channel;
  private String dataChannel;
  private boolean userFlag;
  private long installTimestamp;
  private boolean upgradeUser;
  private boolean debugEnabled;
  private boolean overseasEnabled;

  private CommerceEnv(Context appContext) {
    this.appContext = appContext;
  }

  public static void init(Context context,
      boolean isTestServer,
      String cid,
      int statisticsProductId,
      String clientBuyChannel,
      int userFrom,
      boolean userFlag,
      String channel,
      String dataChannel,
      long installTimestamp,
      boolean isUpgradeUser,
      boolean debugEnabled,
      boolean overseasEnabled) {
    instance = new CommerceEnv(context);
    instance.debugEnabled = debugEnabled;
    instance.overseasEnabled = overseasEnabled;
    instance.testServer = isTestServer;
    instance.cid = cid;
    instance.statisticsProductId = statisticsProductId;
    instance.buyChannel = clientBuyChannel;
    instance.userFrom = userFrom;
    instance.userFlag = userFlag;
    instance.channel = channel;
    instance.dataChannel = dataChannel;
    instance.installTimestamp = installTimestamp;
    instance.upgradeUser = isUpgradeUser;
  }

  public Context getAppContext() {
    return appContext;
  }

  /**
   * Updates only these three attribution fields and leaves every other value from init unchanged.
   */
  public void setClientInfo(String buyChannel, int userFrom, boolean userFlag) {
    this.buyChannel = buyChannel;
    this.userFrom = userFrom;
    this.userFlag = userFlag;
  }

  @Override
  public String getPluginPackage() {
    return null;
  }

  @Override
  public int getPluginVersionCode() {
    return 0;
  }

  @Override
  public boolean isPluginIntegration() {
    return false;
  }

  @Override
  public boolean isTestServer() {
    return testServer;
  }

  @Override
  public String getCID() {
    return cid;
  }

  @Override
  public int get105StatisticsProductId() {
    return statisticsProductId;
  }

  @Override
  public String getClientBuychannel() {
    return buyChannel;
  }

  @Override
  public String getChannel() {
    return channel;
  }

  @Override
  public String getDataChannel() {
    return dataChannel;
  }

  @Override
  public Integer getUserFrom() {
    // The int field is autoboxed, so the result is never null.
    return userFrom;
  }

  @Override
  public long getInstallTimestamp() {
    return installTimestamp;
  }

  @Override
  public boolean isUpgradeUser() {
    return upgradeUser;
  }

  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  public boolean isOverseasEnabled() {
    return overseasEnabled;
  }
}
