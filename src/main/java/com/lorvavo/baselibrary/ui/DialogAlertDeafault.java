/*
 * Self-closing alert dialog built from the dialog_alert_deafault layout in init. Showing it starts
 * a timer on the image view that closes it after delayTime, 3000 ms by default. A dismiss call is
 * postponed by the same delay. The private close method is the only path to the real
 * Dialog.dismiss.
 */
package com.lorvavo.baselibrary.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baselibrary.R;

/**
 * 非通用加载方法
 */
public class DialogAlertDeafault extends Dialog {

    ImageView iv_loading;
    TextView tv_desc;
    Context context;
    /**
     * Milliseconds; the value is read when each timer is posted, so setDelayTime affects only
     * later timers.
     */
    long delayTime=3000;

    public DialogAlertDeafault(Context context) {
        super(context);
        this.context=context;
        init(context);
    }

    public DialogAlertDeafault(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    private void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_alert_deafault, null);
        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);
        iv_loading = (ImageView) v.findViewById(R.id.iv_loading);
        tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        setCancelable(true);
        setContentView(layout1,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        try {
            super.show();
            iv_loading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Calls close rather than dismiss, because the overridden dismiss would only
                    // post another delay.
                    close();
                }
            },delayTime);
        }
        catch (Exception e){
            // Exceptions from showing, such as one thrown when the window is gone, are only
            // printed.
            e.printStackTrace();
        }
    }

    private void close(){
        try {
            super.dismiss();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Example: with the default 3000 ms, a dismiss call at t=0 hides the dialog at t=3000,
        // unless the auto-close timer from show fires first.
        iv_loading.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        },delayTime);
    }

    /**
     * Text and icon are set after show(), so the auto-close countdown has already started.
     */
    public void show(String msg,int resid){
        show();
        tv_desc.setText(msg);
        iv_loading.setBackgroundResource(resid);
    }
    @Override
    public void cancel() {
        super.cancel();
    }

}
