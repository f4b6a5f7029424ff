/*
 * Unchecked exception whose text lives only in ERROR_MSG; getMessage() returns null.
 */
package com.torvetec.module.common.base.model.error;

/**
 * 自定义的一个异常类
 */
public class ErrorThrowable extends RuntimeException {

    public final String ERROR_MSG;

    public ErrorThrowable(final String ERROR_MSG) {
        this.ERROR_MSG = ERROR_MSG;
    }

}
