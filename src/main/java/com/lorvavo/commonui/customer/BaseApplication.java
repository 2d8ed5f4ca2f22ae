/*
 * Sets up process-wide state when the app starts: share-platform keys in an instance initializer,
 * then in onCreate the share API, the static context, the download database and its storage
 * folder. The database helper is built with this object as its OnOperationDataBase callback, which
 * supplies the table schema in createTable. AppService is reached through the static appService
 * field. bindAppService fills that field asynchronously once the connection arrives, and unbinding
 * or disconnection resets it to null.
 */
package com.lorvavo.commonui.customer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.IBinder;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.lorvavo.baselibrary.utils.LogUtils;
import com.lorvavo.commonui.download.database.OnOperationDataBase;
import com.lorvavo.commonui.download.database.OperationDataBase;

import java.io.File;

public class BaseApplication extends Application implements OnOperationDataBase {

    // 数据库更新版本
    public static final int DATA_BASE_VERSION = 1;

    // -----------------------------------数据库----------------------------------
    public static final String DATA_BASE_DOWN = "Down_Cartoon";
    // 数据库
    public static OperationDataBase dateBaseHelper;

    /**
     * Computed once when the class loads, from the primary external storage root; both paths end
     * with a separator.
     */
    public static final String PATH_BASE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Down_Cartoon/";

    public static final String PATH_COMPLETE = PATH_BASE + "Down/";

    /**
     * Set in onCreate. getOperationDataBase depends on it, so that method must not run before the
     * application is created.
     */
    public static Context context;
    public static String isAndroidOnline = "no";
    public static AppService appService;

    private static BaseApplication mIns;

    {
        // The instance initializer runs during construction, before onCreate, so these keys are in
        // place before UMShareAPI.get is called.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        Config.DEBUG = true;
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

    }

    @Override
    public void onCreate() {
        super.onCreate();

        UMShareAPI.get(this);
        mIns = this;
        context = getApplicationContext();
        initDataBase();
    }




    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.log("onServiceDisconnected", "onServiceDisconnected");
            appService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Binding is asynchronous: appService stays null from bindAppService until this
            // callback, so callers must check it before use.
            BaseApplication.appService = ((AppService.AppBinder) service)
                    .getService();
        }
    };

    public void bindAppService() {
        Intent intent = new Intent(
                getApplicationContext(), AppService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unBindAppService() {
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            // Cleared here because onServiceDisconnected is not called on a normal unbind.
            appService = null;
        }
    }

    public static OperationDataBase getOperationDataBase() {
        // Lazily builds a helper, without this callback, when none is held; CloseOperationDataBase
        // resets the field so the next call builds a new one.
        if (dateBaseHelper == null) {
            dateBaseHelper = new OperationDataBase(context, DATA_BASE_DOWN, null,
                    DATA_BASE_VERSION);
        }
        return dateBaseHelper;
    }

    public static void CloseOperationDataBase() {
        if (dateBaseHelper != null) {
            dateBaseHelper.close();
            dateBaseHelper = null;
        }
    }

    private void initDataBase() {
        dateBaseHelper = new OperationDataBase(context, DATA_BASE_DOWN, null,
                DATA_BASE_VERSION, this);
        SQLiteDatabase sdb = dateBaseHelper.getWritableDatabase();
        // Called directly on the open database so the create statements run on every start; "if
        // not exists" makes them do nothing when the tables already exist.
        dateBaseHelper.onCreate(sdb);
        dateBaseHelper.close();

        // mkdirs creates PATH_BASE and its Down/ child together when neither exists.
        File file_complete = new File(PATH_COMPLETE);
        if (!file_complete.exists()) {
            file_complete.mkdirs();
        }

    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // 创建下载表
        String sql = "create table if not exists table_down" + "(id integer PRIMARY KEY autoincrement, "
                + "uid varchar, " + "down_cartoon_id int, " + "down_chapter_id int, "
                + "down_chapter_title varchar, " + "down_file_url varchar, " + "down_file_cover varchar, "
                + "down_state int, " + "down_file_size int, " + "down_file_size_ing int);";
        db.execSQL(sql);

        // 创建用户漫画表
        String sql_user_cartoon = "create table if not exists table_cartoon_user"
                + "(id integer PRIMARY KEY autoincrement, " + "user_id int, " + "cartoon_id int, "
                + "cartoon_name varchar, " + "down_file_cover varchar, " + "chapterlist varchar, "
                + "downloadedlist varchar);";
        // Tracks a user's cartoons, with the chapter and downloaded lists stored as text columns.
        db.execSQL(sql_user_cartoon);
    }

    @Override
    public void updateDataBase(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
