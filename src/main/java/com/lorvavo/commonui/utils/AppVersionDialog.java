/*
 * Asks the user whether to update now. setData fills in the title and content and hides the cancel
 * button for a forced update. Confirm reports onActionFinished but leaves the dialog open for the
 * listener to handle. Cancel by button dismisses the dialog and reports onActionCancel, and a
 * back-key cancel reaches the same callback through the OnCancelListener. setData changes only the
 * button, so cancelability stays as the caller sets it.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvavo.commonui.R;

/**
 * 版本更新提示：标题、更新内容、立即更新/以后再说。强制更新时没有"以后再说"。
 * Cancelling by button or back key reaches onActionCancel.
 */
public class AppVersionDialog extends Dialog implements View.OnClickListener {

    TextView tv_version_title;
    TextView tv_version_content;
    Button btn_cancel;
    Button btn_confirm;
    OnActionFinishedListener onActionFinishedListener;

    public AppVersionDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_version);
        tv_version_title = (TextView) findViewById(R.id.tv_version_title);
        tv_version_content = (TextView) findViewById(R.id.tv_version_content);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // With no listener set, a cancel is silent.
                if (onActionFinishedListener != null) {
                    onActionFinishedListener.onActionCancel();
                }
            }
        });
    }

    public void setData(String title, String content, boolean isForce) {
        tv_version_title.setText(title);
        tv_version_content.setText(content);
        // GONE rather than INVISIBLE also removes the button's space from the layout.
        btn_cancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // dismiss() does not fire the OnCancelListener, so onActionCancel runs once.
            dismiss();
            if (onActionFinishedListener != null) {
                onActionFinishedListener.onActionCancel();
            }
        } else if (onActionFinishedListener != null) {
            onActionFinishedListener.onActionFinished();
        }
    }

    public void setOnActionFinishedListener(OnActionFinishedListener onActionFinishedListener) {
        this.onActionFinishedListener = onActionFinishedListener;
    }

    public interface OnActionFinishedListener {
        // 立即更新
        void onActionFinished();

        // 以后再说
        void onActionCancel();
    }
}
