/*
 * Orders CartoonItem values by their update time text, with larger text first and items lacking a
 * time placed last.
 */
package com.lorvavo.cartoondetail.utils;

import android.text.TextUtils;

import com.lorvavo.cartoondetail.entity.CartoonItem;

import java.util.Comparator;

/**
 * 按照时间顺序排序
 */
public class CartoonItemUpdateTimeCompartor implements Comparator<CartoonItem> {

    @Override
    public int compare(CartoonItem t1, CartoonItem t2) {
        // Two missing times tie, and a missing time on one side sends that item after the other.
        if(TextUtils.isEmpty(t1.getUpdateTime()) && TextUtils.isEmpty(t2.getUpdateTime())){
            return 0;
        }else if(!TextUtils.isEmpty(t1.getUpdateTime()) && TextUtils.isEmpty(t2.getUpdateTime())){
            return -1;
        }else if(TextUtils.isEmpty(t1.getUpdateTime()) && !TextUtils.isEmpty(t2.getUpdateTime())){
            return 1;
        }else {
            // With both times present, the reversed case-insensitive comparison puts larger text
            // first, so "b" sorts before "A".
            return t2.getUpdateTime().compareToIgnoreCase(t1.getUpdateTime());
        }
    }

}
