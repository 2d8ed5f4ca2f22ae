/*
 * Sends a sign-in request for the logged-in user and adds the awarded integral to the stored login
 * info. sign reads the uid from UserUtils.getLoginInfo, so saved login data must exist before it
 * is called, and it shows the loading dialog unless isBackGroudRunning is set. SignResponseHandler
 * dismisses that dialog on every outcome if it is showing. On success with a SignInRes, and only
 * while the context is a live Activity, it saves the updated login info as JSON, posts a
 * ModifyEvent on EventBus and notifies the listener when the award is positive.
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.DialogMedical;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.SignInRes;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.model.IndexModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;

public class SignUtils {

	/**
	 * When true, sign skips the loading dialog; the handlers still dismiss it only if it is
	 * showing, so no dismiss happens on a dialog that never opened.
	 */
	public boolean isBackGroudRunning = false;
	public DialogMedical dialog;
	String appurl;
	OnUpdateCheckListener listener;
	Context mContext;

	public SignUtils(Context context) {
		mContext = context;
        dialog = new DialogMedical(context, R.style.loading_dialog);

    }

	public void sign() {
		if (!isBackGroudRunning) {
            dialog.show();

        }
		IndexModel indexModel = new IndexModel(mContext);
		LoginRes loginRes = UserUtils.getLoginInfo(mContext);
		// getData() must be non-null here, or the request is never sent.
		String uid = loginRes.getData().getUid();
		indexModel.signin(uid,
				new ResponseHandler(new SignResponseHandler(mContext),
						SignInRes.class));

	}


	public interface OnUpdateCheckListener {

		void onUpdateCheckFinish(boolean hasUpate);

	}

	class SignResponseHandler extends ANetworkResult {

		Context context;

		public SignResponseHandler(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void onSuccess(BaseEntity entity) {
			if (dialog.isShowing()) dialog.dismiss();
			if (entity instanceof SignInRes) {
				SignInRes signInRes = (SignInRes) entity;

				// With a non-Activity context, or an Activity that is finishing or destroyed, the
				// award is neither saved nor announced even though the request succeeded.
				if (context != null && context instanceof Activity
						&& !((Activity) context).isFinishing()
						&& !((Activity) context).isDestroyed()) {

					LoginRes loginRes = UserUtils.getLoginInfo(mContext);
					// The award is added to the saved total, e.g. stored 120 plus signInRes
					// integral 5 is saved as 125.
					loginRes.getData().setIntegral(loginRes.getData().getIntegral() + signInRes.getIntegral());

					UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));
					EventBus.getDefault().post(new ModifyEvent());
					if (listener != null) {
						// The listener is only ever called with true; an award of zero or less
						// produces no call at all, so it never hears false from this code.
						if (signInRes.getIntegral() > 0) {
							listener.onUpdateCheckFinish(true);
						}
					}
				}

			}

		}

		@Override
		public void onFail(BaseEntity entity) {
			if (dialog.isShowing()) dialog.dismiss();
		}

		public void notNetwork() {
			if (dialog.isShowing()) dialog.dismiss();
		};

		@Override
		public void notNetwork(BaseEntity entity) {
			super.notNetwork(entity);
			if (dialog.isShowing()) dialog.dismiss();

		}

		@Override
		public void connectionTimeOut(BaseEntity entity) {
			if (dialog.isShowing()) dialog.dismiss();

		}

	}

	public OnUpdateCheckListener getListener() {
		return listener;
	}

	public void setListener(OnUpdateCheckListener listener) {
		this.listener = listener;
	}

}
