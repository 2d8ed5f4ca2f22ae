/*
 * Names the two SQLite tables and their columns as shared constants: table_down with the
 * per-chapter DOWN_ columns, table_cartoon_user with the cartoon and user columns.
 */
package com.lorvavo.commonui.download.database;

/**
 * DataBaseConfig  数据库配置类
 */

public class DataBaseConfig {
    /**
     * Spelled user_id, unlike UID below, which is uid; a query must use whichever name its table
     * was created with.
     */
    public static final String USERID = "user_id";

    public static final String DOWNLOADLIST = "downloadedlist";
    public static final String CHAPTERLIST = "chapterlist";

    //章节对应的表字段
    public static final String ID = "id";
    public static final String DOWN_CARTOONID = "down_cartoon_id";
    public static final String DOWN_CHAPTER_ID = "down_chapter_id";
    public static final String DOWN_FILE_URL = "down_file_url";
    public static final String DOWN_CHAPTER_TITLE = "down_chapter_title";
    public static final String DOWN_FILE_COVER = "down_file_cover";
    public static final String DOWN_STATE = "down_state";
    public static final String DOWN_FILE_SIZE = "down_file_size";
    /**
     * Paired with DOWN_FILE_SIZE; the two hold separate size values per chapter row.
     */
    public static final String DOWN_FILE_SIZE_ING = "down_file_size_ing";

    //漫画对应的表字段
    public static final String CARTOONID = "cartoon_id";
    public static final String UID = "uid";
    public static final String CARTOONNAME = "cartoon_name";

    //表名
    public static final String TABLE_DOWN = "table_down";               //已经下载的章节表
    public static final String TABLE_CARTOON_USER = "table_cartoon_user"; //动漫与用户表，下载完或者未完成

}
