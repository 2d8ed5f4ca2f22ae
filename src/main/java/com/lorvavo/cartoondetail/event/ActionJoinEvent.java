/*
 * A plain mutable holder that pairs a JoinActivityRes with an int id; the shown code only stores
 * and returns these two values.
 */
package com.lorvavo.cartoondetail.event;

import com.lorvavo.cartoondetail.entity.JoinActivityRes;

public class ActionJoinEvent {
    JoinActivityRes joinActivityRes;
    int id;

    public JoinActivityRes getJoinActivityRes() {
        return this.joinActivityRes;
    }

    public void setJoinActivityRes(JoinActivityRes joinActivityRes) {
        this.joinActivityRes = joinActivityRes;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
