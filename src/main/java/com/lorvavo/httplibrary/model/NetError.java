/*
 * Error result carrying a code and a message for the user, both taken from the constructor's
 * arguments.
 */
package com.lorvavo.httplibrary.model;

/**
 * 请求没有得到可解析的回应时交给回调的错误，msg 为给用户看的提示。
 */
public class NetError extends BaseEntity {

    public NetError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
