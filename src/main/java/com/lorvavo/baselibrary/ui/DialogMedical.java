/*
 * Loading dialog that shows an animated spinner with a message and can switch in place to a
 * success or failure icon before it closes itself. show and show(msg) start the loading1 frame
 * animation. onSuccessed and onDealFailed stop it, swap the icon and text, wait delayTimeAlert,
 * and then call dismiss. dismiss waits a further delayTime before the private close performs the
 * real Dialog.dismiss. The animationDrawable field links show(msg) with the methods that stop the
 * animation.
 */
package com.lorvavo.baselibrary.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baselibrary.R;

/**
 * 医疗专用加载框
 */
public class DialogMedical extends Dialog {

    ImageView iv_loading;
    TextView tv_desc;
    Context context;
    /**
     * Delay in ms between a dismiss call and the real close.
     */
    long delayTime = 300;
    /**
     * How long in ms a success or failure result stays on screen before dismiss is called.
     */
    long delayTimeAlert = 800;
    AnimationDrawable animationDrawable;

    public DialogMedical(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public DialogMedical(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_define, null);
        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);
        iv_loading = (ImageView) v.findViewById(R.id.iv_loading);
        tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        setCancelable(true);
        setContentView(layout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        try {
            super.show();
            tv_desc.setText("加载中...");
            // loading1 must be an AnimationDrawable; otherwise the cast below fails and the catch
            // prints the exception.
            iv_loading.setBackgroundResource(R.drawable.loading1);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
            animationDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void close() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        iv_loading.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calls close, not dismiss, so the real dismiss runs instead of scheduling another
                // delay.
                close();
            }
        }, delayTime);
        if (animationDrawable != null)
            animationDrawable.stop();
    }

    public void show(String msg) {
        super.show();
        // A null or empty msg falls back to the default loading text; TextUtils.isEmpty treats
        // both alike.
        if (TextUtils.isEmpty(msg)) {
            tv_desc.setText("加载中...");
        } else {
            tv_desc.setText(msg);
        }
        iv_loading.setBackgroundResource(R.drawable.loading1);
        // Kept in the field so onDealFailed, onSuccessed, dismiss and cancel can stop this
        // animation.
        animationDrawable = (AnimationDrawable) iv_loading.getBackground();
        animationDrawable.start();

    }

    public void onDealFailed(String msg) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        iv_loading.setBackgroundResource(R.mipmap.icon_deal_failed);
        if (TextUtils.isEmpty(msg)) {
            tv_desc.setText("处理失败");
        } else {
            tv_desc.setText(msg);
        }
        // Uses super.show() rather than show(), which would reset the text to loading and restart
        // the animation over the result icon.
        if (!isShowing()) {
            super.show();
        }

        // Example: with the defaults the result shows for 800 ms, then dismiss waits 300 ms, so
        // the dialog closes about 1100 ms after this call.
        iv_loading.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delayTimeAlert);
    }

    /**
     * Same sequence as onDealFailed, with the success icon and default success text.
     */
    public void onSuccessed(String msg) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        iv_loading.setBackgroundResource(R.mipmap.icon_deal_successed);
        if (TextUtils.isEmpty(msg)) {
            tv_desc.setText("处理成功");
        } else {
            tv_desc.setText(msg);
        }
        if (!isShowing()) {
            super.show();
        }
        iv_loading.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delayTimeAlert);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * Builds a plain Dialog with the loading_dialog style and the dialog_define layout, showing
     * msg. It is not a DialogMedical, so it has no animation, timers or result states, and the
     * caller must show and dismiss it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_define, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.iv_loading);
        TextView tipTextView = (TextView) v.findViewById(R.id.tv_desc);
        tipTextView.setText(msg);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }

}
