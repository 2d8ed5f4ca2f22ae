/*
 * Mutable download event with public fields; any field not set stays 0 or null.
 */
package com.lorvavo.commonui.evententity;

import java.io.File;
import java.io.Serializable;

/**
 * 文件下载进度事件。state：1 下载中（progress 为百分比），2 完成（file 为下载的文件），-1 失败。
 */
public class DownloadEvent implements Serializable {

    public int state;
    public int progress;
    public File file;
}
