/*
 * A mutable pair of a circle id and a joined flag, written and read only through the plain getters
 * and setters below.
 */
package com.lorvavo.cartoondetail.event;

public class CircleJoinStateEvent {
    private int cirlce_id;
    boolean isJoined;

    public int getCirlce_id() {
        return this.cirlce_id;
    }

    public void setCirlce_id(int cirlce_id) {
        this.cirlce_id = cirlce_id;
    }

    public boolean isJoined() {
        return this.isJoined;
    }

    public void setJoined(boolean joined) {
        this.isJoined = joined;
    }
}
