/*
 * Builds its share picker in code: a row of four equal-width text items, a 1px divider and a
 * cancel item, all routed to one click handler. Each item's tag is its index in NAMES, and the
 * cancel item's tag is NAMES.length, which onClick uses to choose the listener method. Share
 * choices leave the dialog open. Cancel, or any click made while no listener is set, dismisses it.
 */
package com.lorvavo.componentlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部分享选择框：微信、朋友圈、QQ、微博，点选后回调对应方法；取消只关闭。
 * 宽度和位置由调用方通过 getWindow().getAttributes() 设置。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public interface ShareTypeSelectedListener {
        void onShareWeixin();

        void onShareCircle();

        void onShareQQ();

        void onShareWeibo();
    }

    /**
     * Order matters here, because each name's index is the case number handled in onClick, so
     * reordering these requires reordering the switch.
     */
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "微博"};

    private ShareTypeSelectedListener listener;

    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setListener(ShareTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 15dp converted to pixels for the current density, used as the top padding of the whole
        // panel.
        int padding = dp(15);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout types = new LinearLayout(context);
        types.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < NAMES.length; i++) {
            TextView item = text(NAMES[i], 0xff222222);
            item.setTag(i);
            item.setOnClickListener(this);
            // A width of 0 with weight 1 splits the row evenly, so each of the four items takes a
            // quarter of the width.
            types.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(types, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView cancel = text("取消", 0xff777777);
        // Tag 4, one past the last share index, marks the cancel item.
        cancel.setTag(NAMES.length);
        cancel.setOnClickListener(this);
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.setPadding(0, padding, 0, 0);
        setContentView(root);
        // Touching outside cancels the dialog, so it can close without any item being clicked.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Every item gets the same 14sp centered text and 15dp vertical padding; only the text and
     * color differ.
     */
    private TextView text(String value, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(value);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(15), 0, dp(15));
        return tv;
    }

    /**
     * The int cast rounds toward zero, e.g. 15dp at density 2.75 is 41.25 and becomes 41px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this handler carries an Integer tag, so the unboxing cast holds.
        int type = (Integer) v.getTag();
        if (listener == null || type == NAMES.length) {
            dismiss();
            return;
        }
        // 分享方法由调用方负责关闭对话框
        switch (type) {
            case 0:
                listener.onShareWeixin();
                break;
            case 1:
                listener.onShareCircle();
                break;
            case 2:
                listener.onShareQQ();
                break;
            case 3:
                listener.onShareWeibo();
                break;
        }
    }
}
