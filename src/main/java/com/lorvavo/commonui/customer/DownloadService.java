/*
 * Takes a DownLoadBean from the "data" extra and handles it on the IntentService worker thread
 * after a 200 ms pause; intents queue up and run one at a time.
 */
package com.lorvavo.commonui.customer;

import android.app.IntentService;
import android.content.Intent;

import com.lorvavo.commonui.download.bean.DownLoadBean;

public class DownloadService extends IntentService {

    /**
     * The no-argument constructor lets the system instantiate the service from the manifest.
     */
    public DownloadService() {
        super(DownloadService.class.getSimpleName());
    }

    public DownloadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DownLoadBean downLoadBean = (DownLoadBean) intent.getSerializableExtra("data");
        try {
            Thread.sleep(200);
            downLoad(downLoadBean);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void downLoad(DownLoadBean downLoadBean) {
    }
}
