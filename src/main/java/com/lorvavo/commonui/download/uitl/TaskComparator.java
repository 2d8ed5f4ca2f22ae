/*
 * Orders DownLoadBean items by ascending chapter_id, so 3 sorts before 7, by comparing rather than
 * subtracting, which cannot overflow.
 */
package com.lorvavo.commonui.download.uitl;

import com.lorvavo.commonui.download.bean.DownLoadBean;

import java.util.Comparator;

public class TaskComparator implements Comparator<DownLoadBean> {

    @Override
    public int compare(DownLoadBean lhs, DownLoadBean rhs) {
        return lhs.chapter_id > rhs.chapter_id ? 1 : (lhs.chapter_id < rhs.chapter_id ? -1 : 0);
    }

}
