/*
 * Progress dialog for downloading an update. The caller reports percentages through updateProgress
 * or a failure through updateFailed, and either call shows the confirm button. isFinished decides
 * what that button does: it is set at 100 and cleared on failure, so the same button installs
 * after success and retries after failure. Taps do nothing until a listener is set, and touching
 * outside never closes the dialog.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvavo.commonui.R;

/**
 * 更新下载进度。取消 reports onActionFinished(false); after a failure 重新下载 reports
 * onActionFinished(true); at 100% 安装 reports onDownloadFinished.
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener {

    TextView tv_update_title;
    ProgressBar pb_update;
    TextView tv_update_progress;
    Button btn_cancel;
    Button btn_confirm;
    boolean isFinished;
    OnActionFinishedListener onActionFinishedListener;

    public AppUpdateDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_update);
        tv_update_title = (TextView) findViewById(R.id.tv_update_title);
        pb_update = (ProgressBar) findViewById(R.id.pb_update);
        tv_update_progress = (TextView) findViewById(R.id.tv_update_progress);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A forced update cannot be dismissed with the back key; only 取消 leaves it.
     */
    public void setForce(boolean isForce) {
        // A non-forced dialog can still be closed with the back key; touches outside are ignored
        // in every case.
        setCancelable(!isForce);
    }

    public void setTopTitle(String title) {
        tv_update_title.setText(title);
    }

    public void updateProgress(int progress) {
        pb_update.setProgress(progress);
        tv_update_progress.setText(progress + "%");
        // Uses >= so values above 100 also count as finished.
        if (progress >= 100) {
            isFinished = true;
            btn_confirm.setText("安装");
            btn_confirm.setVisibility(View.VISIBLE);
        }
    }

    public void updateFailed() {
        // Clears isFinished so the next confirm tap retries, even if 100% was shown earlier.
        isFinished = false;
        tv_update_progress.setText("下载失败");
        btn_confirm.setText("重新下载");
        btn_confirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (onActionFinishedListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_cancel) {
            onActionFinishedListener.onActionFinished(false);
        } else if (isFinished) {
            onActionFinishedListener.onDownloadFinished();
        } else {
            // A retry resets the view to 0% and hides the button before telling the listener, so
            // the next failure or completion shows it again.
            btn_confirm.setVisibility(View.GONE);
            updateProgress(0);
            onActionFinishedListener.onActionFinished(true);
        }
    }

    public void setOnActionFinishedListener(OnActionFinishedListener onActionFinishedListener) {
        this.onActionFinishedListener = onActionFinishedListener;
    }

    public interface OnActionFinishedListener {
        /**
         * @param isStart true to download again, false to cancel the download
         */
        void onActionFinished(boolean isStart);

        void onDownloadFinished();
    }
}
