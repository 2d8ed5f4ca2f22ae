package com.lorvavo.cartoondetail.entity;

/**
 * 他人的回复列表，与主页回复页同一结构。
 */
public class OtherReplyRes extends PeopleCenterRes1 {
}
