package com.velvotec.face;

/**
 * 在gpu环境下使用的error
 */
public class InitTensorGPUError extends Exception {

    int code = 404;

    public InitTensorGPUError(String s) {
        super(s);
    }

}
