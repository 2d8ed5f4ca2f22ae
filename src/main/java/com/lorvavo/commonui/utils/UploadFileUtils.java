/*
 * Uploads files in two ways. The Handler variant hands the job to BaseApplication.appService,
 * binding that service and retrying after 100 ms while it is null; if the service call throws, the
 * caller's Handler gets a Message with what = -1. The UploadCallBack variant posts params directly
 * with XDHttpClient.client after setPm is given the stored token. Its inner handler turns
 * progress, success, retry and failure into callback calls. isBackgroudTask records which variant
 * ran last, and cancelUploadTask uses it to choose between cancelling through the service, then
 * unbinding, and cancelling the client's requests.
 */
package com.lorvavo.commonui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.utils.LogUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.network.XDHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class UploadFileUtils extends NetworkBaseModel {

	Context mContext;
	/**
	 * Set true by the Handler variant and false by the callback variant, so it reflects only the
	 * most recent upload call on this instance.
	 */
	boolean isBackgroudTask;
	String url;
	File file;
	RequestParams params;

	public UploadFileUtils(Context context) {
		mContext = context;
	}

	public void uploadFile(final String url, final File file,
			final RequestParams params, final Handler handler) {
		this.url = url;
		this.file = file;
		this.params = params;
		isBackgroudTask = true;
		// appService is static and stays null until binding completes; each retry calls
		// bindAppService again and repeats for as long as it remains null.
		if (BaseApplication.appService == null) {
            BaseApplication baseApplication = ((BaseApplication) (mContext.getApplicationContext()));
			baseApplication.bindAppService();
			// retry once the service has had time to bind
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadFile(url, file, params, handler);
				}
			}, 100);
		} else {
            LoginRes loginRes = UserUtils.getLoginInfo(mContext);
            String token = loginRes.getData().getToken();
			try {
				BaseApplication.appService.uploadFile(url, file, params, token,
						handler);
			} catch (Exception e1) {
				e1.printStackTrace();
				// what = -1 is the only failure signal the Handler variant sends itself; any other
				// messages come from the service.
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);

			}
		}
	}

	/**
	 * Service mode cancels only the file from the last Handler-variant call; client mode calls
	 * cancelAllRequests(true), which stops every request on the shared client, not just this
	 * instance's.
	 */
	public void cancelUploadTask() {
		if (isBackgroudTask) {
			if (BaseApplication.appService != null) {
				BaseApplication.appService.cancelUploadTask(file);
				BaseApplication baseApplication = ((BaseApplication) (mContext
						.getApplicationContext()));
				baseApplication.unBindAppService();
			}
		} else {
			if (XDHttpClient.client != null) {
				XDHttpClient.client.cancelAllRequests(true);
				XDHttpClient.client.cancelRequests(mContext, true);
			}
		}
	}

	public void uploadFile(String url, RequestParams params,
			UploadCallBack uploadCallBack) {
		this.url = url;
		this.params = params;
		isBackgroudTask = false;
		// With null params a toast is shown and no request is made; no callback method is called.
		if (params != null) {
			LoginRes loginRes = UserUtils.getLoginInfo(mContext);
			String token = loginRes.getData().getToken();

			setPm(mContext, XDHttpClient.client, token);
			if (params.has("image")) {

			}
			UploadFileAsyncHttpResponseHandler uploadFileAsyncHttpResponseHandler = new UploadFileAsyncHttpResponseHandler();
			uploadFileAsyncHttpResponseHandler.uploadCallBack = uploadCallBack;
			XDHttpClient.client.post(url, params,
					uploadFileAsyncHttpResponseHandler);
		} else {
			Toast.makeText(mContext, "文件不存在", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * The raw text is printed, then parsed by fastjson into tClass; a parse error propagates to
	 * the caller.
	 */
	protected Object getResult(String params, Class tClass) throws Exception
	{

		System.out.println("==============>");
		System.out.println(params);
		System.out.println("==============>");
		Object result = JSON.parseObject(params, tClass);
		return result;
	}

	class UploadFileAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
		UploadCallBack uploadCallBack;
		int progress;

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			super.onProgress(bytesWritten, totalSize);
			// The percentage is truncated, e.g. 512 of 2048 bytes gives 25 and 99.9% gives 99;
			// with totalSize 0 the double division gives Infinity (cast to Integer.MAX_VALUE) or
			// NaN for 0/0 (cast to 0).
			int value = (int) ((bytesWritten * 1.00 / totalSize) * 100);
			LogUtils.log("progress========", value + "");
			progress = value;
			if (progress == 100) {
			}
			uploadCallBack.onProgress(progress);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			if (uploadCallBack != null) {
				// On success progress is set to 100 only in this field; the callback's onProgress
				// is not called here.
				progress = 100;
			}
			try {
				String value = new String(responseBody, "utf-8");
				Log.d("------------", value);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (uploadCallBack != null) {
				// The body is decoded again for the callback, and any exception the callback's
				// onSuccess throws is caught and printed rather than passed to the HTTP library.
				try {
					uploadCallBack
							.onSuccess(new String(responseBody, "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// The toast always shows, then the error is classified: a message exactly "Not Found"
			// goes to onServerError with code -2, any other IOException to onTimeout with -1000,
			// and everything else, including a null error, to onNetError with -1; this handler
			// never calls UploadCallBack.onFailure.
			Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
			if (error != null && !TextUtils.isEmpty(error.getMessage())
					&& TextUtils.equals(error.getMessage(), "Not Found")) {
				BaseEntity entity = new BaseEntity();
				entity.code = "-2";
				entity.msg = "服务器开小差";
				if (uploadCallBack != null) {
					uploadCallBack.onServerError(entity);
				}
			} else if (error != null && error instanceof IOException) {
				BaseEntity entity = new BaseEntity();
				entity.code = "-1000";
				entity.msg = "连接超时";
				if (uploadCallBack != null) {
					uploadCallBack.onTimeout(entity);
				}
			} else {
				BaseEntity entity = new BaseEntity();
				entity.code = "-1";
				entity.msg = "网络不给力哦";
				if (uploadCallBack != null) {
					uploadCallBack.onNetError(entity);
				}
			}
		}

		@Override
		public void onRetry(int retryNo) {
			super.onRetry(retryNo);
			if (uploadCallBack != null) {
				uploadCallBack.onRetry(retryNo);
			}

		}

	}

	public interface UploadCallBack {
		public void onSuccess(final String responseBody);

		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, final Throwable error);

		public void onRetry(int retryNo);

		public void onProgress(int progress);

		public void onNetError(BaseEntity entity);

		public void onTimeout(BaseEntity entity);

		public void onServerError(BaseEntity entity);

	}

}
