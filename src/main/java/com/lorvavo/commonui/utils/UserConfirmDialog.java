/*
 * A two-button confirmation dialog with a message line, built from R.layout.user_confirm by every
 * constructor through init. Its setters return the dialog so calls can be chained. The cancel
 * button, back press or an outside-touch cancel report onUserCancel. The confirm button reports
 * onUserConfirm but leaves the dialog open, so the listener has to dismiss it.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvavo.commonui.R;

public class UserConfirmDialog extends Dialog implements android.view.View.OnClickListener {

	Context mContext;
	
	TextView tv_operator_name;
	Button btn_cancel;
	Button btn_confirm;
	OnUserConfirmListener onUserConfirmListener;
	
	protected UserConfirmDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public UserConfirmDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public UserConfirmDialog(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
		// Android requires the window feature to be requested before setContentView; the order
		// here cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_confirm);
        tv_operator_name = (TextView) findViewById(R.id.tv_operator_name);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		
		// This handles cancels from back press or an outside touch; the cancel button uses
		// dismiss(), which does not fire this listener, so onUserCancel runs once on each path.
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(onUserConfirmListener!=null){
					onUserConfirmListener.onUserCancel(UserConfirmDialog.this);
				}
			}
		});
	}
	
	
	/**
	 * A null or empty title hides that button, e.g. ("", "Yes") leaves only the confirm button
	 * visible; a later call with text shows it again.
	 */
	public UserConfirmDialog setBtnTilte(String btnTilteCancel,String btnTilteConfirm){
		if(TextUtils.isEmpty(btnTilteCancel)){
			btn_cancel.setVisibility(View.GONE);
		}else{
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(btnTilteCancel);
		}
		
		if(TextUtils.isEmpty(btnTilteConfirm)){
			btn_confirm.setVisibility(View.GONE);
		}else{
			btn_confirm.setVisibility(View.VISIBLE);
			btn_confirm.setText(btnTilteConfirm);
		}
		return this;
	}
	
	public UserConfirmDialog setData(String alertMessage){
		tv_operator_name.setText(alertMessage);
		return this;
	}
	
	@Override
	public void onClick(View v) {
		// Any click not from btn_cancel counts as confirm; only the two buttons have this listener
		// attached.
		if(v.getId()==R.id.btn_cancel){
			dismiss();
			if(onUserConfirmListener!=null){
				onUserConfirmListener.onUserCancel(UserConfirmDialog.this);
			}
		}else{
			if(onUserConfirmListener!=null){
				onUserConfirmListener.onUserConfirm(UserConfirmDialog.this);
			}
		}
	}
	
	public OnUserConfirmListener getOnUserConfirmListener() {
		return onUserConfirmListener;
	}

	public UserConfirmDialog setOnUserConfirmListener(OnUserConfirmListener onUserConfirmListener) {
		this.onUserConfirmListener = onUserConfirmListener;
		return this;
	}

	public interface OnUserConfirmListener{
		void onUserConfirm(UserConfirmDialog menuDialog);
		void onUserCancel(UserConfirmDialog menuDialog);
	}

}
