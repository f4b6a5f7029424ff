package com.torvetec.module.common.router.vip;

/**
 * VIP state. There is no billing in this build, so nothing in the app makes a user VIP: the
 * state starts false and only setVip, which no app code calls, changes it.
 */
public class VipService implements IVipService {

    private volatile boolean vip;

    @Override
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
