/*
 * Serializable holder for the common response fields. code and msg are public because
 * ResponseHandler sets them directly on error results built from the requested type.
 */
package com.lorvavo.httplibrary.model;

import java.io.Serializable;

/**
 * 所有接口返回的基类：code 为 "0" 表示成功，msg 为服务器给出的提示。
 */
public class BaseEntity implements Serializable {

    public String code;
    public String msg;
    private int integral;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
