package com.velvotec.face;

/**
 * 在cpu环境下使用的error
 */
public class InitTensorCPUError extends Exception {

    int code = 406;

    public InitTensorCPUError(String s) {
        super(s);
    }

}
