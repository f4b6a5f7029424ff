package com.velvotec.face;

/**
 * 在cpu环境下使用的exception
 */
public class InitTensorCPUException extends Exception {

    int code = 405;

    public InitTensorCPUException(String s) {
        super(s);
    }

}
