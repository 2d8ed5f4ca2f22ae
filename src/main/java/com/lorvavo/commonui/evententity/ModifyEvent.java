package com.lorvavo.commonui.evententity;

/**
 * 用户资料或积分已修改，收到后重新读取本地保存的登录信息。
 */
public class ModifyEvent {
}
