/*
 * Holds one tag placed on a cartoon page: its id, its title, a direction flag and a position given
 * as fractions of the page width.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 漫画页上的标签。position_x/position_y 为相对页宽的比例，position 为 0 或 1（标签朝向）。
 */
public class TagItem extends BaseEntity {

    private int tags_id;
    private String title;
    /**
     * An int, so values other than 0 and 1 are accepted and stored unchanged.
     */
    private int position;
    /**
     * A fraction, not pixels. For example, 0.25 on a page 800 pixels wide places the tag at 200
     * pixels.
     */
    private float position_x;
    /**
     * Also scaled by page width, not height. For example, 0.5 on a page 800 pixels wide gives 400
     * pixels from the top.
     */
    private float position_y;

    public int getTags_id() {
        return tags_id;
    }

    public void setTags_id(int tags_id) {
        this.tags_id = tags_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getPosition_x() {
        return position_x;
    }

    public void setPosition_x(float position_x) {
        this.position_x = position_x;
    }

    public float getPosition_y() {
        return position_y;
    }

    public void setPosition_y(float position_y) {
        this.position_y = position_y;
    }
}
