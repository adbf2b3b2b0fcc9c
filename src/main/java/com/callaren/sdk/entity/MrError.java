/*
 * Error value handed to MrCallback.onFail: a numeric code and a message, both mutable.
 */
package com.callaren.sdk.entity;

public class MrError {

    private int code;
    private String msg;

    public MrError() {
    }

    public MrError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // msg is printed inside single quotes, e.g. code 5 and msg x give MrError{code=5,
        // msg='x'}.
        return "MrError{code=" + code + ", msg='" + msg + "'}";
    }
}
