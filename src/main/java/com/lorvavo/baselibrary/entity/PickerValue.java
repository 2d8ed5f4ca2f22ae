/*
 * Plain serializable bean with three fields and their accessors, and no logic of its own.
 */
package com.lorvavo.baselibrary.entity;

import java.io.Serializable;

/**
 * One choice in the picker list: its id, the text shown, and whether it is the current choice.
 */
public class PickerValue implements Serializable {

    private String id;
    private String value;
    /**
     * Defaults to false, so a newly built item starts unselected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only this item's flag changes; nothing here clears the other items, so keeping a single
     * choice is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
