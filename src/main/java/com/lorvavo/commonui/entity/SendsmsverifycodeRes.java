package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 发送短信验证码结果
 */
public class SendsmsverifycodeRes extends BaseEntity {
}
