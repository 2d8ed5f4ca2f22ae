/*
 * Asks the server whether a newer app version exists, shows the update prompt, and runs the APK
 * download and install. checkUpdate sends the app type, channel, category and current version name
 * through IndexModel; UpdateResponseHandler then opens AppVersionDialog or reports no update
 * through OnUpdateCheckListener. Accepting the prompt calls startDownLoad, which opens
 * AppUpdateDialog and asks the application's service to download into appcache/cache.apk, binding
 * the service first if needed. Progress comes back to the handler as DownloadEvent messages, and
 * updateProgress moves the progress bar, launches the installer or marks failure.
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorvavo.baselibrary.ui.DialogMedical;
import com.lorvavo.baselibrary.utils.AppUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.entity.UpdateInfoRes;
import com.lorvavo.commonui.evententity.DownloadEvent;
import com.lorvavo.commonui.model.IndexModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.io.File;

public class AppUpdateUtils {
    Context mContext;
    /**
     * Loading dialog shown during the check, which is also used for the up-to-date message.
     */
    public DialogMedical dialog;
    AppUpdateDialog appUpdateDialog;
    /**
     * When callers set this before checkUpdate, no loading dialog is shown and the up-to-date
     * message is skipped; failures still dismiss the dialog.
     */
    public boolean isBackGroudRunning = false;
    /**
     * Set only when the response offers an upgrade. The public cancelDownloadFile(Context) cancels
     * this URL and does nothing before an upgrade is found.
     */
    String appurl;



    //检查更新结果
    public interface OnUpdateCheckListener {
        /**
         * Every call in this class passes false, false, for cancel, no update and failure alike.
         */
        void onUpdateCheckFinish(boolean isUpdated, boolean isForce);
    }

    OnUpdateCheckListener onUpdateCheckListener;

    public AppUpdateUtils(Context mContext) {
        this.mContext = mContext;
        dialog =  new DialogMedical(mContext, R.style.loading_dialog);
    }

    public void checkUpdate() {
        if (!isBackGroudRunning) {
            dialog.show();
        }
        IndexModel indexModel = new IndexModel(mContext);
        String type = mContext.getString(R.string.type);
        String channel = mContext.getString(R.string.channel);
        String category = mContext.getString(R.string.category);
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(mContext);
        // When AppUtils returns no info, an empty version name is sent.
        String versionName = (appInfo == null) ? "" : appInfo.getVersionName();// 当前版本名
        indexModel.upgrade(type, versionName, channel, category, new ResponseHandler(new UpdateResponseHandler(mContext), UpdateInfoRes.class));
    }


    class UpdateResponseHandler extends ANetworkResult {
        Context context;

        public UpdateResponseHandler(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof UpdateInfoRes) {
                // Results that arrive for a finishing or destroyed activity, or for a non-Activity
                // context, are dropped before any dialog is touched, and the listener is not
                // called.
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        UpdateInfoRes updateInfoRes = (UpdateInfoRes) o;
                        // With no data block the method returns without dismissing the loading
                        // dialog or calling the listener.
                        if (updateInfoRes.getData() == null) {
                            return;
                        }
                        // The flag is copied to BaseApplication only when the response has a
                        // non-empty value, so an absent flag keeps the previous one.
                        if (!TextUtils.isEmpty(updateInfoRes.getIsAndroidOnline())){
                            BaseApplication.isAndroidOnline=updateInfoRes.getIsAndroidOnline();
                        }

                        if (updateInfoRes.getData().isUpgrade()) {
                            dialog.dismiss();
                            appurl=updateInfoRes.getData().getAppurl();
                            AppVersionDialog appVersionDialog = new AppVersionDialog(mContext, R.style.picker_dialog);
                            appVersionDialog.setOnActionFinishedListener(new AppVersionDialog.OnActionFinishedListener() {
                                @Override
                                public void onActionFinished() {

                                    // Accepting closes the prompt and starts the download with the
                                    // response's force flag. The prompt itself is passed along so
                                    // a forced update can show it again if the download is
                                    // stopped.
                                    appVersionDialog.dismiss();
                                    if (updateInfoRes.getData().isForce()) {
                                        startDownLoad(context, updateInfoRes.getData().getAppurl(), true, appVersionDialog);
                                    } else {
                                        startDownLoad(context, updateInfoRes.getData().getAppurl(), false, appVersionDialog);
                                    }

                                }

                                @Override
                                public void onActionCancel() {
                                    if (onUpdateCheckListener != null) {
                                        onUpdateCheckListener.onUpdateCheckFinish(false, false);
                                    }
                                }
                            });
                            // A forced prompt can't be closed by back or an outside touch; an
                            // optional one can be cancelled with back but not by an outside touch.
                            // An empty title is replaced by a fixed heading.
                            if (updateInfoRes.getData().isForce()) {
                                if (TextUtils.isEmpty(updateInfoRes.getData().getTitle())) {
                                    appVersionDialog.setData("版本更新内容", updateInfoRes.getData().getContent(), true);
                                } else {
                                    appVersionDialog.setData(updateInfoRes.getData().getTitle(), updateInfoRes.getData().getContent(), true);
                                }

                                appVersionDialog.setCanceledOnTouchOutside(false);
                                appVersionDialog.setCancelable(false);
                            } else {
                                if (TextUtils.isEmpty(updateInfoRes.getData().getTitle())) {
                                    appVersionDialog.setData("版本更新内容", updateInfoRes.getData().getContent(), false);
                                } else {
                                    appVersionDialog.setData(updateInfoRes.getData().getTitle(), updateInfoRes.getData().getContent(), false);
                                }
                                appVersionDialog.setCanceledOnTouchOutside(false);
                                appVersionDialog.setCancelable(true);
                            }
                            appVersionDialog.show();
                        } else {
                            if (!isBackGroudRunning) {
                                dialog.onSuccessed("已为最新版本");
                            }
                            if (onUpdateCheckListener != null) {
                                onUpdateCheckListener.onUpdateCheckFinish(false, false);
                            }

                        }
                    }
                }
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            onCheckFailed();
        }

        @Override
        public void notNetwork() {
            onCheckFailed();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onCheckFailed();
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onCheckFailed();
        }

        /**
         * All failure callbacks end here: the loading dialog is dismissed and the listener gets
         * false, false.
         */
        private void onCheckFailed() {
            dialog.dismiss();
            if (onUpdateCheckListener != null) {
                onUpdateCheckListener.onUpdateCheckFinish(false, false);
            }
        }
    }

    //开始进行下载
    private void startDownLoad(Context mContext, String url, boolean isForce, AppVersionDialog appVersionDialog) {
        appUpdateDialog = new AppUpdateDialog(mContext, R.style.picker_dialog);
        appUpdateDialog.setForce(isForce);

        // The title uses the URL's last path segment, so "a/b/app.apk" gives "app.apk". A URL
        // without "/" keeps the whole string, because lastIndexOf returns -1.
        appUpdateDialog.setTopTitle("正在下载" + url.substring(url.lastIndexOf("/") + 1, url.length()));
        appUpdateDialog.setOnActionFinishedListener(new AppUpdateDialog.OnActionFinishedListener() {
            @Override
            public void onActionFinished(boolean isStart) {
                // isStart false means the user stopped: the task is cancelled, and for a forced
                // update the version prompt comes back. isStart true starts the download again
                // into the same file.
                if (isForce) {
                    if (!isStart) {
                        appUpdateDialog.dismiss();
                        cancelDownloadFile(mContext, url);

                        if (appVersionDialog != null) {
                            appVersionDialog.show();
                        }
                    } else {
                        downloadFile(mContext, "appcache/", "cache.apk", url);
                    }
                } else {
                    if (!isStart) {
                        appUpdateDialog.dismiss();
                        cancelDownloadFile(mContext, url);
                    } else {
                        downloadFile(mContext, "appcache/", "cache.apk", url);
                    }
                }
            }

            @Override
            public void onDownloadFinished() {
                // The installer opens the fixed file under external storage that matches the
                // appcache/ and cache.apk arguments given to downloadFile.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "appcache/cache.apk")),
                        "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        });
        appUpdateDialog.show();
        // The download starts by itself 500 ms after the dialog appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadFile(mContext, "appcache/", "cache.apk", url);
            }
        }, 500);
    }

    private void downloadFile(Context mContext, String path, String filename, String url) {
        // When the service is not bound yet, binding is requested and the call retries every 500
        // ms until BaseApplication.appService is set. Progress is reported to this object's
        // handler.
        if (BaseApplication.appService == null) {
            ((BaseApplication) mContext.getApplicationContext()).bindAppService();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadFile(mContext, path, filename, url);
                }
            }, 500);
        } else {
            BaseApplication.appService.downloadFile(url, path, filename, true, handler);
        }
    }


    /**
     * Cancels the task for the URL kept from the last update response; the download URL passed to
     * startDownLoad comes from the same response.
     */
    public void cancelDownloadFile(Context mContext) {

        if (BaseApplication.appService != null) {
            if (!TextUtils.isEmpty(appurl)) {
                BaseApplication.appService.cancelDownLoadTask(appurl);
            }
        }

    }

    private void cancelDownloadFile(Context mContext, String url) {
        if (BaseApplication.appService != null)
            BaseApplication.appService.cancelDownLoadTask(url);
    }

    /**
     * 更新进度条
     */
    public void updateProgress(DownloadEvent event) {
        Log.d("onEventMainThread===", event.progress + "");
        // State 1 is progress, state 2 is completion with a file, and any other state is failure.
        // On completion the service is unbound before the installer opens on event.file; a
        // completion without a file does nothing.
        if (event.state == 1) {
            if (appUpdateDialog != null) {
                appUpdateDialog.updateProgress(event.progress);
            }
        } else if (event.state == 2) {
            File _file = event.file;
            if (event.file != null) {
                ((BaseApplication) mContext.getApplicationContext()).unBindAppService();

                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(_file),
                        "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        } else {
            if (appUpdateDialog != null) {
                appUpdateDialog.updateFailed();
            }
        }
    }

    /**
     * Created on the thread that builds this object. Messages whose obj is a DownloadEvent are
     * passed to updateProgress, and others are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                DownloadEvent event = (DownloadEvent) msg.obj;
                updateProgress(event);
            }
        }

    };


    public OnUpdateCheckListener getOnUpdateCheckListener() {
        return onUpdateCheckListener;
    }

    public void setOnUpdateCheckListener(OnUpdateCheckListener onUpdateCheckListener) {
        this.onUpdateCheckListener = onUpdateCheckListener;
    }
}
