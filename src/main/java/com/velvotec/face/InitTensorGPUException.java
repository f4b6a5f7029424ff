/*
 * Checked exception for a failed GPU box model build; initWithMode reports it as error 403.
 */
package com.velvotec.face;

/**
 * 在gpu环境下使用的exception
 */
public class InitTensorGPUException extends Exception{

    int code = 402;

    public InitTensorGPUException(java.lang.String s)
    {
        super(s);
    }

}
