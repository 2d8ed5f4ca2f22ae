/*
 * Orders CartoonItem values by getStar from highest to lowest, so star 4 sorts before star 3;
 * equal stars compare as 0.
 */
package com.lorvavo.cartoondetail.utils;

import com.lorvavo.cartoondetail.entity.CartoonItem;

import java.util.Comparator;

/**
 * 按照评分排序
 */
public class CartoonItemPingfenCompartor implements Comparator<CartoonItem> {

    @Override
    public int compare(CartoonItem t1, CartoonItem t2) {
        return t2.getStar()>t1.getStar() ? 1 : (t2.getStar() < t1.getStar() ? -1 : 0)  ;
    }
}
