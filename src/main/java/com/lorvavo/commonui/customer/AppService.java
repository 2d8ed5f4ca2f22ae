/*
 * Runs HTTP downloads and uploads for bound clients and forwards queued chapter downloads to
 * DownLoadManager. A client binds, obtains the service through AppBinder, then calls downloadFile
 * or uploadFile with a Handler that receives progress, completion and failure messages. Active
 * clients sit in clientMap, keyed by URL for downloads and by absolute file path for uploads. That
 * lets a new download of the same URL cancel the old one, and lets the cancel methods find their
 * client. The static fileMap records the paths being uploaded, to block duplicate uploads and to
 * count those in flight.
 */
package com.lorvavo.commonui.customer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.utils.FileUtils;
import com.lorvavo.baselibrary.utils.LogUtils;
import com.lorvavo.commonui.download.bean.DownLoadBean;
import com.lorvavo.commonui.download.executors.DownLoadManager;
import com.lorvavo.commonui.evententity.DownloadEvent;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.simple.eventbus.EventBus;

public class AppService extends Service {

    /**
     * Progress values are percentages scaled to the range 0..100.
     */
    public static final int MAX_PROGRESS = 100;

    /**
     * Entries are added by downloadFile and uploadFile and removed only by a replacing download or
     * by the cancel methods; a finished download stays mapped.
     */
    private Map<String, DownloadBinaryHttpResponseHandler> handlerMap = new Hashtable<>();
    private Map<String, AsyncHttpClient> clientMap = new Hashtable<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose one job is to hand back this service instance.
        return new AppBinder();
    }

    public class AppBinder extends Binder {
        public AppService getService() {
            return AppService.this;
        }
    }

    /**
     * handler must not be null, because every download callback sends a Message to it without a
     * check. path must end with a separator, because the target file is formed as path + fileName.
     */
    public void downloadFile(String fileUrl, String path, String fileName, boolean isApk, Handler handler) {
        try {
            // 已有同一地址的下载时先取消
            if (clientMap.get(fileUrl) != null || handlerMap.get(fileUrl) != null) {
                DownloadBinaryHttpResponseHandler handler2 = handlerMap.get(fileUrl);
                AsyncHttpClient downClient = clientMap.get(fileUrl);
                if (downClient != null) {
                    // The superseded request is cancelled with interruption before its entries are
                    // dropped, so it does not keep running once it can no longer be found by URL.
                    downClient.cancelAllRequests(true);
                    downClient.cancelRequests(AppService.this, true);
                }
                clientMap.remove(fileUrl);
                handlerMap.remove(fileUrl);
            }

            AsyncHttpClient downClient = new AsyncHttpClient();
            String[] allowedTypes;
            // Allowed types are regular expressions matched against the response Content-Type. For
            // an APK only the package-archive type passes; otherwise ".*" accepts any type. A
            // response that does not match ends in onFailure.
            if (isApk) {
                allowedTypes = new String[]{"application/vnd.android.package-archive"};
            } else {
                allowedTypes = new String[]{".*"};
            }
            DownloadBinaryHttpResponseHandler downloadBinaryHttpResponseHandler = new DownloadBinaryHttpResponseHandler(allowedTypes);
            downloadBinaryHttpResponseHandler.setFileName(fileName);
            downloadBinaryHttpResponseHandler.setPath(path);
            downloadBinaryHttpResponseHandler.setHandler(handler);
            downClient.get(fileUrl, downloadBinaryHttpResponseHandler);
            // Registered after the request starts, so later calls for this URL can cancel it.
            clientMap.put(fileUrl, downClient);
            handlerMap.put(fileUrl, downloadBinaryHttpResponseHandler);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Does nothing when the URL has neither a client nor a handler mapped. Unlike
     * cancelUploadTask, it leaves fileMap alone.
     */
    public void cancelDownLoadTask(String fileUrl) {

        if (clientMap.get(fileUrl) != null || handlerMap.get(fileUrl) != null) {
            AsyncHttpClient downClient = clientMap.get(fileUrl);
            if (downClient != null) {
                downClient.cancelAllRequests(true);
                downClient.cancelRequests(AppService.this, true);
            }
            clientMap.remove(fileUrl);
            handlerMap.remove(fileUrl);

        }

    }

    /**
     * Per-request handler that saves the whole response body to path + fileName. It reports to the
     * caller's Handler with DownloadEvent objects: state 1 with the percentage during transfer,
     * state 2 with the file and progress 100 on success, and state -1 with progress 0 on failure.
     */
    class DownloadBinaryHttpResponseHandler extends BinaryHttpResponseHandler {
        private Handler handler;

        public Handler getHandler() {
            return handler;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        private String fileName;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public DownloadBinaryHttpResponseHandler() {
            super();

        }

        public DownloadBinaryHttpResponseHandler(String[] allowedContentTypes) {
            super(allowedContentTypes);
        }

        private int progress = 0;

        public int getProgress() {
            return progress;
        }

        /**
         * Set in onSuccess; onFailure deletes the file at this path only when it has been set.
         */
        String filePath;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

            // The body is already fully in memory. It is written out in one pass after the
            // directory is created if missing and any older file of the same name is deleted.
            FileUtils fileutils = new FileUtils();
            filePath = path + fileName;
            Log.e("binaryData:", "共下载了：" + binaryData.length);
            if (!fileutils.isFileExist(path)) {
                fileutils.createSDDir(path);
            }
            if (fileutils.isFileExist(filePath)) {
                // 如果存在，则删除这个文件
                fileutils.deleteFile(filePath);
            }
            InputStream inputstream = new ByteArrayInputStream(binaryData);

            if (inputstream != null) {
                File file = fileutils.write2SDFromInput(filePath, inputstream);

                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                DownloadEvent event = new DownloadEvent();
                event.progress = MAX_PROGRESS;
                event.state = 2;
                event.file = file;
                Message msg = new Message();
                msg.obj = event;
                // Success is reported only through the Handler; progress and failure are also
                // posted on EventBus.
                handler.sendMessage(msg);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            // Logs the value of the first header when headers are present, otherwise an empty
            // string.
            Log.i("http", error.getMessage() + "--"
                    + (headers != null && headers.length > 0 ? headers[0].getValue() : ""));
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }

            // Failure is delivered twice: posted on the default EventBus from a new thread, and
            // sent to the caller's Handler below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadEvent event = new DownloadEvent();
                    event.progress = 0;
                    event.state = -1;
                    EventBus.getDefault().post(event);
                }
            }).start();

            DownloadEvent event = new DownloadEvent();
            event.progress = 0;
            event.state = -1;
            Message msg = new Message();
            msg.obj = event;
            handler.sendMessage(msg);
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {

            super.onProgress(bytesWritten, totalSize);
            // The byte fraction is scaled to 0..100 and truncated, so 512 of 2048 bytes gives 25.
            final int count = (int) ((bytesWritten * 1.0 / totalSize) * MAX_PROGRESS);
            Log.e("下载 Progress>>>>>", bytesWritten + " / " + totalSize);
            // 下载进度数值传回
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadEvent event = new DownloadEvent();
                    event.progress = count;
                    event.state = 1;
                    EventBus.getDefault().post(event);
                }
            }).start();

            // Each channel gets its own DownloadEvent instance carrying the same values.
            DownloadEvent event = new DownloadEvent();
            event.progress = count;
            event.state = 1;
            Message msg = new Message();
            msg.obj = event;
            handler.sendMessage(msg);

        }

        @Override
        public void onRetry(int retryNo) {
            super.onRetry(retryNo);
        }
    }

    /**
     * Static, so the record of in-flight uploads is shared by every AppService instance; keys are
     * absolute paths and values are the File.
     */
    private static Hashtable fileMap = new Hashtable<>();

    /**
     * Returns without doing anything if the same absolute path is already claimed. The token is
     * sent as a "token" request header. handler may be null, because every upload callback checks
     * it before sending.
     */
    public void uploadFile(String url, File uploadFile, RequestParams params, String token, Handler handler) throws Exception {

        // 同一文件正在上传时不重复上传
        if (fileMap.get(uploadFile.getAbsolutePath()) == null) {
            // The path is claimed before the params check. It is released when progress reaches
            // MAX_PROGRESS, on success, on failure or on cancel.
            fileMap.put(uploadFile.getAbsolutePath(), uploadFile);
            if (params != null) {
                AsyncHttpClient uploadClient = new AsyncHttpClient();
                uploadClient.addHeader("token", token);
                // The client is stored under the file path, so cancelUploadTask finds it with the
                // same key.
                clientMap.put(uploadFile.getAbsolutePath(), uploadClient);

                UploadFileAsyncHttpResponseHandler responseHandler = new UploadFileAsyncHttpResponseHandler();
                responseHandler.handler = handler;
                responseHandler.uploadFile = uploadFile;
                uploadClient.post(url, params, responseHandler);
            } else {
                // A null params is reported to the user as a missing file.
                Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Reports to the caller's Handler through msg.what: 0 with an Integer percentage, 1 with the
     * parsed BaseEntity, and -1 with the last percentage on failure.
     */
    class UploadFileAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

        Handler handler;
        int progress;
        File uploadFile;

        public File getUploadFile() {
            return uploadFile;
        }

        public void setUploadFile(File uploadFile) {
            this.uploadFile = uploadFile;
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
            super.onProgress(bytesWritten, totalSize);
            final int count = (int) ((bytesWritten * 1.0 / totalSize) * MAX_PROGRESS);
            LogUtils.log("progress========", count + "");
            progress = count;
            // Reaching 100 releases the path as soon as all bytes are sent, before the server
            // answers, so getUploadingFileSize stops counting it at that point.
            if (progress == MAX_PROGRESS) {
                fileMap.remove(uploadFile.getAbsolutePath());
            }
            if (handler != null) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = progress;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (handler != null) {
                progress = MAX_PROGRESS;
            }
            fileMap.remove(uploadFile.getAbsolutePath());

            if (handler != null) {
                try {
                    // The body is decoded as UTF-8 and parsed as BaseEntity. A parse error is
                    // caught and printed, and then no success message is sent.
                    BaseEntity resEntity = (BaseEntity) getResult(new String(responseBody, "utf-8"), BaseEntity.class);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = resEntity;
                    handler.sendMessage(msg);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            fileMap.remove(uploadFile.getAbsolutePath());
            // The failure toast appears whether or not a Handler was given.
            Toast.makeText(AppService.this, "上传失败", Toast.LENGTH_LONG).show();
            if (handler != null) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = progress;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onRetry(int retryNo) {
            super.onRetry(retryNo);
        }
    }

    /**
     * Clears clientMap, handlerMap and fileMap, so the path is no longer counted by
     * getUploadingFileSize.
     */
    public void cancelUploadTask(File uploadFile) {
        // Any client registered for the path is cancelled with interruption before the mappings
        // are cleared.
        AsyncHttpClient uploadClient = clientMap.get(uploadFile.getAbsolutePath());
        if (uploadClient != null) {
            uploadClient.cancelAllRequests(true);
            uploadClient.cancelRequests(AppService.this, true);
        }
        clientMap.remove(uploadFile.getAbsolutePath());
        handlerMap.remove(uploadFile.getAbsolutePath());
        fileMap.remove(uploadFile.getAbsolutePath());
    }

    public int getUploadingFileSize() {

        // Counts paths claimed by uploadFile and not yet released.
        return fileMap.keySet().size();

    }

    /**
     * Prints the raw response to standard output, then parses it with fastjson into the given
     * class; a parse failure propagates to the caller.
     */
    protected Object getResult(String result, Class clazz) throws Exception {
        System.out.println("==============>");
        System.out.println(result);
        System.out.println("==============>");
        return JSON.parseObject(result, clazz);
    }

    /**
     * This method and the ones after it forward to the DownLoadManager singleton with unchanged
     * arguments, giving bound clients one entry point for queued downloads.
     */
    public void addDownloadTask(List<DownLoadBean> angentList) {
        DownLoadManager.getInstance().addDownloadTask(angentList);
    }

    public void download(DownLoadBean angent) {
        DownLoadManager.getInstance().download(angent);
    }

    public void pause(DownLoadBean angent) {
        DownLoadManager.getInstance().pauseDownload(angent);
    }

    public void deleteDownTask(DownLoadBean angent) {
        DownLoadManager.getInstance().DeleteDownTask(angent);
    }

    public void startAllTask(List<DownLoadBean> list) {
        DownLoadManager.getInstance().startAllTask(list);
    }

    public void pauseAllTask(List<DownLoadBean> list) {
        DownLoadManager.getInstance().pauseAllTask(list);
    }

    public void deleteTaskList(List<DownLoadBean> list) {
        DownLoadManager.getInstance().deleteTaskList(list);
    }

    public void startTaskByCartoonid(int cartoonId) {
        DownLoadManager.getInstance().startTaskByCartoonid(cartoonId);
    }

    public void pauseTaskByCartoonid(int cartoonId) {
        DownLoadManager.getInstance().pauseTaskByCartoonid(cartoonId);
    }
}
