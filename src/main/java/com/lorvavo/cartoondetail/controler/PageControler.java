/*
 * Single entry point that starts a page's request from the data it is given.
 */
package com.lorvavo.cartoondetail.controler;

/**
 * 发起页面请求的接口类
 */
public interface PageControler {
    public void onRequestStarted(Object data);
}
