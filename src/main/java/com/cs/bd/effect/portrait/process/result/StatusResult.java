/*
 * Wraps an integer status code in which zero alone means success.
 */
package com.cs.bd.effect.portrait.process.result;

public class StatusResult {
    private final int code;

    public StatusResult(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }
}
