package com.torvetec.module.common.base.model;

import android.content.Context;

import com.torvetec.module.common.buychannel.BuyChannelManager;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

/**
 * The user as the buy-channel data and the first start describe them.
 */
public class UserModel {

    private static final long NEW_USER_MILLIS = 24 * 60 * 60 * 1000L;

    private static volatile UserModel instance;

    private final Context context;
    private final long firstStartTime;
    private int userFlag = -1;
    private boolean buyUser;

    public static UserModel getInstance() {
        if (instance == null) {
            synchronized (UserModel.class) {
                if (instance == null) {
                    instance = new UserModel(BaseApplication.getApplication());
                }
            }
        }
        return instance;
    }

    private UserModel(Context context) {
        this.context = context;
        SharedPrefsBase prefs = new SharedPrefsBase(context, "user_model", Context.MODE_PRIVATE);
        long first = prefs.get("first_start_time", 0L);
        if (first == 0L) {
            first = System.currentTimeMillis();
            prefs.put("first_start_time", first);
        }
        this.firstStartTime = first;
        refresh();
    }

    /**
     * Reads the buy-channel data again.
     */
    public void refresh() {
        userFlag = BuyChannelManager.getBuyChannelType(context);
        buyUser = BuyChannelManager.isBuyChannelValid(context);
    }

    /**
     * Buy-channel type of the user; -1 while unknown.
     */
    public int getUserFlag() {
        return userFlag;
    }

    public int getBuyChannel() {
        return userFlag;
    }

    /**
     * True for a user brought by a bought (attributed) channel.
     */
    public boolean isBuyUser() {
        return buyUser;
    }

    /**
     * True during the first day after the first start.
     */
    public boolean isNewUser() {
        return System.currentTimeMillis() - firstStartTime < NEW_USER_MILLIS;
    }

    public long getFirstStartTime() {
        return firstStartTime;
    }
}
