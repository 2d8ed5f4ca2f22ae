/*
 * Declares nothing beyond what BaseEntity already provides.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class ZanTopicRes extends BaseEntity {
}
