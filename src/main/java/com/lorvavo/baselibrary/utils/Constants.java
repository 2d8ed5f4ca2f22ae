/*
 * Shared constants: cache file names and path fragments, gender labels, page sizes for list
 * requests, string keys, a delay in ms, and integer request codes. The request codes (100 to 107
 * and 1034) are distinct, so onActivityResult can tell which screen replied.
 */
package com.lorvavo.baselibrary.utils;

public class Constants {
    public static final String apk_name = "cache.apk";
    public static final String male = "男";
    public static final String female = "女";
    public static final String tempPath = "appcache/";
    public static final String imagePath = "cache/imageloader";
    public static final String videoPath = "video/";
    public static final float rate=1.4f;
    public static final float dialog_rate=0.6f;
    /**
     * Items requested per page in list requests; REQUEST_COUNT_YSZL gives a second, smaller size
     * of 12.
     */
    public static final int REQUEST_COUNT = 30;
    public static final int REQUEST_COUNT_YSZL = 12;

    /**
     * 我的收藏
     */
    public final static String THREAD = "THREAD";
    public final static String FORUM = "FORUM";
    public final static String POLL = "POLL";
    public final static String ACTIVITY ="ACTIVITY";

    public final static String ALL = "ALL";

    // tab显示页面
    public final static String TABID = "tab_id";

    public final static String StateName="StateName";
    public final static String USER = "USER";


    /**
     * Milliseconds; the same value as DialogMedical's delayTimeAlert.
     */
    public static final int delayTime=800;
    /*****************************
     *
     * 请求码
     *
     *******************************/
    //处理门诊计划
    public static final int code_handle_hospital=100;
    //添加诊断
    public static final int code_add_zhenduan=101;
    //添加处方
    public static final int code_add_operation=102;
    //优生优赚点评
    public static final int code_yszl_review=103;
    //编辑疾病
    public static final int code_edit_sicker=104;
    //添加评分
    public static final int code_add_pingfen=105;
    //编辑诊断
    public static final int code_edit_zhenduan=106;
    //编辑处方
    public static final int code_edit_operation=107;

    //看片记录
    public static final int code_record_page=1034;

}
