/*
 * Callbacks for download state changes, each called on the main thread by the manager's handler
 * and given the chapter's bean.
 */
package com.lorvavo.commonui.download.executors;

import com.lorvavo.commonui.download.bean.DownLoadBean;

//观察者 接收者
public interface DownLoadObserver {
	public void onStart(DownLoadBean bean);
	public void onPrepare(DownLoadBean bean);
	public void onProgress(DownLoadBean bean);
	public void onFinish(DownLoadBean bean);
	public void onStop(DownLoadBean bean);
	public void onError(DownLoadBean bean);
	public void onDelete(DownLoadBean bean);
}
