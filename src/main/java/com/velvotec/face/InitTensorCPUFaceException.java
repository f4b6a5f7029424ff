package com.velvotec.face;

/**
 * 人脸关键点模型在cpu环境下初始化失败的exception
 */
public class InitTensorCPUFaceException extends Exception {

    int code = 444;

    public InitTensorCPUFaceException(String s) {
        super(s);
    }

}
