/*
 * Carries the FileInfo of an upload response in data, on top of what BaseEntity holds.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.baselibrary.entity.FileInfo;
import com.lorvavo.httplibrary.model.BaseEntity;

public class UploadRes extends BaseEntity {
    FileInfo data;

    public FileInfo getData() {
        return data;
    }

    public void setData(FileInfo data) {
        this.data = data;
    }
}
