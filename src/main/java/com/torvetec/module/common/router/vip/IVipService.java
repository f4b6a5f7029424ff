package com.torvetec.module.common.router.vip;

/**
 * VIP state of the user.
 */
public interface IVipService {

    boolean isVip();
}
