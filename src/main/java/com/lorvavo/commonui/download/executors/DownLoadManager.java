/*
 * Runs chapter downloads through one shared manager. Each chapter becomes a DownLoadTask runnable,
 * stored in mTaskMap by chapter id, with keyList keeping the order they were queued; down_bean
 * marks the chapter currently started. download decides whether a bean waits or is handed to
 * DownLoadExecutor. The task's run method fetches the file with an HTTP Range request, appends to
 * any partial file and saves each state through DataBaseUtil. Every state change is posted to a
 * main-looper handler, which calls the chapter and cartoon observers, can start the next waiting
 * task and unzips finished archives on a separate thread. Another thread stops a running task by
 * setting its bean's state to paused or deleted, which the read loop checks on each pass.
 */
package com.lorvavo.commonui.download.executors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.lorvavo.commonui.download.bean.DownLoadBean;
import com.lorvavo.commonui.download.bean.UserCartoonRelationBean;
import com.lorvavo.commonui.download.uitl.DataBaseUtil;
import com.lorvavo.commonui.download.uitl.ZipUtils;
import com.lorvavo.httplibrary.network.XDHttpClient;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 下载管理器
 */
public class DownLoadManager {

	// 下载状态：无、开始、等待、下载中、暂停、完成、出错、删除
	public static final int STATE_NONE = -1;
	/**
	 * The values are also sent as Message.arg1 by notifyDownloadStateChanged and pick the branch
	 * in ExecuteHandler's switch, so they must stay distinct.
	 */
	public static final int STATE_START = 0;
	public static final int STATE_WAITING = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_DOWNLOADED = 4;
	public static final int STATE_ERROR = 5;
	public static final int STATE_DELETE = 6;

	/**
	 * Created lazily by getInstance.
	 */
	private static DownLoadManager instance;
	/**
	 * Chapter observers keyed by the chapter id as a string; ExecuteHandler looks them up with
	 * String.valueOf(bean.chapter_id), so callers must register under that same form.
	 */
	private Map<String, DownLoadObserver> mObservers = new ConcurrentHashMap<String, DownLoadObserver>();
	/**
	 * Cartoon observers keyed by String.valueOf(cartoon_id); for one state change both a cartoon
	 * and a chapter observer may be called.
	 */
	private Map<String, DownLoadObserver> mObservers_cartoon = new ConcurrentHashMap<String, DownLoadObserver>();
	/**
	 * A task leaves this map when it finishes, is deleted, or its run method reaches the end; a
	 * task that returns early on pause stays here and can be resumed as waiting.
	 */
	private Map<String, DownLoadTask> mTaskMap = new ConcurrentHashMap<String, DownLoadTask>();
	/**
	 * Keys of mTaskMap in the order they were queued; startNext and startNextByCartoonid scan it
	 * from the front, so the earliest queued waiting chapter runs first. Copy-on-write lets the
	 * scan go on while running tasks remove keys from another thread.
	 */
	private List<String> keyList = new CopyOnWriteArrayList<String>();
	private ExecuteHandler handler = new ExecuteHandler();
	/**
	 * While set to a different chapter, download only queues a requested chapter as waiting. It is
	 * cleared when the running chapter completes, is paused or is deleted.
	 */
	public DownLoadBean down_bean;
	private PowerManager.WakeLock wakeLock = null;

	public synchronized void acquireWakeLock(Context mContext) {
		// Only the first call creates the lock. It is held for at most ten minutes a time, and a
		// later call acquires it again once it has lapsed.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			// PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off; the class
			// name serves as the lock's tag.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
		}
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire(10 * 60 * 1000L);
		}
	}

	/**
	 * Creates the single shared manager on the first call and returns the same one afterwards.
	 */
	public static DownLoadManager getInstance() {
		if (instance == null)
			instance = new DownLoadManager();
		return instance;
	}

	/**
	 * 添加任务
	 */
	public synchronized void addDownloadTask(List<DownLoadBean> list) {
		// Chapters already downloaded or already holding a task are skipped, so repeating a list
		// queues no duplicates. The others are saved as waiting and appended to keyList, but none
		// is started here.
		for (DownLoadBean bean : list) {
			String key = String.valueOf(bean.chapter_id);
			if (bean.downloadState != STATE_DOWNLOADED && !mTaskMap.containsKey(key)) {
				bean.downloadState = STATE_WAITING;
				DataBaseUtil.UpdateDownLoadById(bean);
				DownLoadTask task = new DownLoadTask(bean);
				mTaskMap.put(key, task);
				keyList.add(key);
			}
		}
	}

	/**
	 * 开启任务
	 */
	public void startAllTask(List<DownLoadBean> list) {
		// Marks every bean that is neither downloaded nor downloading as waiting and remembers the
		// first such bean. Only if no bean in the list is already downloading is that first one
		// started; the rest wait for startNext. Example: states [DOWNLOADED, PAUSED, ERROR] mark
		// the last two waiting and start the PAUSED one.
		if (list != null) {
			DownLoadBean watingitem = null;
			boolean isHasDownloading = false;
			for (DownLoadBean bean : list) {
				if (bean.downloadState == STATE_DOWNLOADING) {
					isHasDownloading = true;
					continue;
				}
				if (bean.downloadState != STATE_DOWNLOADED) {
					bean.downloadState = STATE_WAITING;
					DataBaseUtil.UpdateDownLoadById(bean);
					if (watingitem == null) {
						watingitem = bean;
					}
				}
			}
			if (watingitem != null && !isHasDownloading) {
				download(watingitem);
			}
		}
	}

	/**
	 * 暂停任务
	 */
	public void pauseAllTask(List<DownLoadBean> list) {
		// Both the task's bean and the passed bean are set to paused, so a running task stops at
		// its next read. The observer is told directly only when the executor reports that it
		// cancelled the task.
		if (list != null) {
			for (DownLoadBean bean : list) {
				if (bean.downloadState != STATE_DOWNLOADED) {
					String key = String.valueOf(bean.chapter_id);
					if (mTaskMap.containsKey(key)) {
						DownLoadTask task = mTaskMap.get(key);
						task.bean.downloadState = STATE_PAUSED;
						bean.downloadState = STATE_PAUSED;
						DataBaseUtil.UpdateDownLoadById(bean);
						if (DownLoadExecutor.cancel(task)) {
							mObservers.get(key).onStop(task.bean);
							down_bean = null;
						}
					}
				}
			}
		}
	}

	/**
	 * 删除任务列表
	 */
	public void deleteTaskList(List<DownLoadBean> list) {
		// A chapter still downloading is paused first so its read loop stops; the task is then
		// cancelled and dropped from mTaskMap and keyList. Database rows and files are left in
		// place.
		if (list != null) {
			for (DownLoadBean bean : list) {
				String key = String.valueOf(bean.chapter_id);
				if (mTaskMap.containsKey(key)) {
					// 文件下载中移除
					if (mTaskMap.get(key).bean.downloadState == STATE_DOWNLOADING) {
						pauseDownload(mTaskMap.get(key).bean);
					}
					DownLoadTask task = mTaskMap.get(String.valueOf(bean.chapter_id));
					DownLoadExecutor.cancel(task);
					mTaskMap.remove(key);
					keyList.remove(key);
				}
			}
		}
	}

	/**
	 * 开启任务，根据漫画id获取未下载列表中的第一项并开启下载任务
	 */
	public void startTaskByCartoonid(int cartoon_id) {
		// Queues every chapter of this cartoon from the database, then acts on the first task of
		// the cartoon met in mTaskMap. ConcurrentHashMap iteration order is not queue order, so
		// that is not necessarily the earliest queued chapter. Any started chapter is paused
		// before this one is started.
		List<DownLoadBean> downLoadBeanList = DataBaseUtil.getCartoonDownLoad(cartoon_id);
		addDownloadTask(downLoadBeanList);
		for (String chapter_id : mTaskMap.keySet()) {
			DownLoadTask task = mTaskMap.get(chapter_id);
			if (task == null || task.bean.cartoon_id != cartoon_id) {
				continue;
			}
			if (down_bean != null) {
				pauseDownload(down_bean);
			}
			if (task.bean.downloadState != STATE_DOWNLOADED) {
				download(task.bean);
			}
			// Only the first task found for the cartoon is considered; if it is already
			// downloaded, nothing starts.
			break;
		}
	}

	/**
	 * 暂停任务，根据漫画id暂停该漫画的下载任务
	 */
	public void pauseTaskByCartoonid(int cartoon_id) {
		// Marks every unfinished task of the cartoon as paused, so a running read loop stops at
		// its next pass, and clears down_bean if it was one of them.
		for (String chapter_id : mTaskMap.keySet()) {
			DownLoadTask task = mTaskMap.get(chapter_id);
			if (task == null || task.bean.cartoon_id != cartoon_id || task.bean.downloadState == STATE_DOWNLOADED) {
				continue;
			}
			task.bean.downloadState = STATE_PAUSED;
			DataBaseUtil.UpdateDownLoadById(task.bean);
			if (DownLoadExecutor.cancel(task)) {
				mObservers.get(chapter_id).onStop(task.bean);
			}
			if (down_bean != null && down_bean.chapter_id == task.bean.chapter_id) {
				down_bean = null;
			}
		}
	}

	/**
	 * 根据漫画id 判断该漫画是否正在下载
	 */
	public boolean getStateByCartoonid(int cartoon_id) {
		// The check does not depend on the task being looked at, and with no tasks in the map the
		// result is false even if down_bean belongs to the cartoon.
		for (String chapter_id : mTaskMap.keySet()) {
			DownLoadTask task = mTaskMap.get(chapter_id);
			if (down_bean != null && down_bean.cartoon_id == cartoon_id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 注册Observer
	 */
	public void registerObserver(String id, DownLoadObserver observer) {
		mObservers.put(id, observer);
	}

	/**
	 * 反注册Observer
	 */
	public void unregisterObserver(String id) {
		mObservers.remove(id);
	}

	/**
	 * 反注册Observer
	 */
	public void unregisterChapterObserver() {
		mObservers.clear();
	}

	/**
	 * 注册Observer_cartoon
	 */
	public void registerCartoonObserver(String id, DownLoadObserver observer) {
		mObservers_cartoon.put(id, observer);
	}

	/**
	 * 反注册Observer_cartoon
	 */
	public void unregisterCartoonObserver() {
		mObservers_cartoon.clear();
	}

	/**
	 * 清理Observer
	 */
	public void RemoveObserver() {
		mObservers.clear();
	}

	/**
	 * 删除任务 > 通知Observer > 更新数据库 > 删除文件
	 */
	public void DeleteDownTask(DownLoadBean bean) {
		// Acts only on a queued chapter. The delete state is posted before the database row and
		// the archive are removed. The task stays in mTaskMap, so a running task sees STATE_DELETE
		// at its next read and removes itself.
		String key = String.valueOf(bean.chapter_id);
		if (mTaskMap.containsKey(key)) {
			DownLoadTask task = mTaskMap.get(key);
			task.bean.downloadState = STATE_DELETE;
			bean.downloadState = STATE_DELETE;
			notifyDownloadStateChanged(bean);
			DataBaseUtil.DeleteDownLoadById(bean);
			File file = new File(bean.getPath());
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 销毁该类
	 */
	public void Destory() {
		// Stops the executor and drops all tasks and chapter observers; cartoon observers are
		// kept. The started chapter is saved as paused, which download later treats as a new
		// start. The wake lock is released and nulled, so acquireWakeLock creates a new one.
		DownLoadExecutor.stop();
		mObservers.clear();
		mTaskMap.clear();
		keyList.clear();
		if (down_bean != null) {
			down_bean.downloadState = STATE_PAUSED;
			DataBaseUtil.UpdateDownLoadById(down_bean);
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}

	/**
	 * 根据漫画id 开启下一个任务
	 */
	private synchronized void startNextByCartoonid(int cartoon_id) {
		// Prefers the earliest queued waiting chapter of the same cartoon and falls back to any
		// waiting chapter through startNext.
		for (String key : keyList) {
			DownLoadTask task = mTaskMap.get(key);
			if (task != null && task.bean.cartoon_id == cartoon_id && task.bean.downloadState == STATE_WAITING) {
				Log.d("startNext====", task + ":   " + task.bean + "---");
				download(task.bean);
				return;
			}
		}
		startNext();
	}

	/**
	 * 开启下一个任务
	 */
	private synchronized void startNext() {
		// Starts only the first waiting task in queue order; if none is waiting, nothing happens.
		for (String key : keyList) {
			DownLoadTask task = mTaskMap.get(key);
			if (task != null && task.bean.downloadState == STATE_WAITING) {
				Log.d("startNext====", task + ":   " + task.bean + "---");
				download(task.bean);
				break;
			}
		}
	}

	/**
	 * 通过主线程Handler通知Observer状态变化
	 */
	private synchronized void notifyDownloadStateChanged(DownLoadBean bean) {
		// The bean is posted together with its state at posting time, and the handler acts on
		// that posted state.
		Message message = handler.obtainMessage();
		message.obj = bean;
		message.arg1 = bean.downloadState;
		handler.sendMessage(message);
	}

	@SuppressLint("HandlerLeak")
	private class ExecuteHandler extends Handler {
		/**
		 * Bound to the main looper, so observer callbacks run on the UI thread whichever thread
		 * posted the message.
		 */
		private ExecuteHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Observers get the bean object itself, whose progress fields may have moved on since
			// the message was posted.
			final DownLoadBean bean = (DownLoadBean) msg.obj;
			String key = String.valueOf(bean.chapter_id);
			String key_cartoon = String.valueOf(bean.cartoon_id);

			// If neither a chapter nor a cartoon observer is registered, the message is dropped,
			// except for completion, whose bookkeeping and start of the next task always run.
			if (msg.arg1 == STATE_DOWNLOADED || mObservers.containsKey(key) || mObservers_cartoon.containsKey(key_cartoon)) {
				DownLoadObserver observer = mObservers.get(key);
				DownLoadObserver observer_cartoon = mObservers_cartoon.get(key_cartoon);

				// For the shared states the cartoon observer is called before the chapter
				// observer. Pause and error start the next task only when a chapter observer
				// exists.
				switch (msg.arg1) {
				case STATE_NONE:
					break;
				case STATE_START:
					if (observer_cartoon != null) {
						observer_cartoon.onStart(bean);
					}
					if (observer != null) {
						observer.onStart(bean);
					}
					break;
				case STATE_WAITING:
					if (observer_cartoon != null) {
						observer_cartoon.onPrepare(bean);
					}
					if (observer != null) {
						observer.onPrepare(bean);
					}
					break;
				case STATE_DOWNLOADING:
					if (observer_cartoon != null) {
						observer_cartoon.onProgress(bean);
					}
					if (observer != null) {
						observer.onProgress(bean);
					}
					break;
				case STATE_PAUSED:
					if (observer_cartoon != null) {
						observer_cartoon.onStop(bean);
					}
					if (observer != null) {
						observer.onStop(bean);
						startNext();
					}
					break;
				// Delete and error reach only the chapter observer.
				case STATE_DELETE:
					if (observer != null) {
						observer.onDelete(bean);
					}
					break;
				case STATE_ERROR:
					if (observer != null) {
						observer.onError(bean);
						startNext();
					}
					break;
				case STATE_DOWNLOADED:
					Log.d("path=====", bean.getPath());
					// When the relation has a chapter list, completion adds the chapter id once to
					// its JSON list of downloaded chapters. Example: "[3]" plus chapter 5 gives
					// "[3,5]", and finishing 5 again leaves it unchanged.
					final UserCartoonRelationBean userCartoonRelationBean = DataBaseUtil.getUserCartoonRelation(bean.uid, String.valueOf(bean.cartoon_id));
					if (!TextUtils.isEmpty(userCartoonRelationBean.chapterlist)) {
						JSONArray jsonArray;
						if (TextUtils.isEmpty(userCartoonRelationBean.downLoadedList)) {
							jsonArray = new JSONArray();
						} else {
							jsonArray = JSONArray.parseArray(userCartoonRelationBean.downLoadedList);
						}
						if (!jsonArray.contains(bean.chapter_id)) {
							jsonArray.add(bean.chapter_id);
						}
						userCartoonRelationBean.downLoadedList = jsonArray.toJSONString();
						DataBaseUtil.UpdateDownloaded(String.valueOf(userCartoonRelationBean.uid), String.valueOf(userCartoonRelationBean.cartoon_id), userCartoonRelationBean.downLoadedList);
					}

					// A cartoon observer takes precedence: only it is told, and the next chapter
					// of the same cartoon is preferred. With only a chapter observer, any waiting
					// chapter starts next.
					if (observer_cartoon != null) {
						observer_cartoon.onFinish(bean);
						startNextByCartoonid(bean.cartoon_id);
					} else if (observer != null) {
						observer.onFinish(bean);
						startNext();
					} else {
						startNextByCartoonid(bean.cartoon_id);
					}

					// 解压下载完成的文件并删除压缩包
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								new ZipUtils();
								File file = new File(bean.getPath());
								ZipUtils.upZipFile(file, bean.getUzipPath());
								file.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();

					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 下载任务
	 */
	public class DownLoadTask implements Runnable {
		private DownLoadBean bean;

		public DownLoadTask(DownLoadBean bean) {
			this.bean = bean;
		}

		@Override
		public void run() {
			String key = String.valueOf(bean.chapter_id);
			/** 暂停任务，保存暂停状态 */
			if (bean.downloadState == STATE_PAUSED) {
				bean.downloadState = STATE_PAUSED;
				DataBaseUtil.UpdateDownLoadById(bean);
			}
			/** 删除任务 通知Observer 移出队列 **/
			else if (bean.downloadState == STATE_DELETE) {
				bean.downloadState = STATE_DELETE;
				notifyDownloadStateChanged(bean);
				mTaskMap.remove(key);
				keyList.remove(key);
			}
			/** 下载任务 */
			else {
				/** 正在下载，通知下载状态更改为开始状态 **/
				bean.downloadState = STATE_START;
				DataBaseUtil.UpdateDownLoadById(bean);
				notifyDownloadStateChanged(bean);

				/** 断点续传：已有文件则从文件末尾继续 **/
				long currentCompleteSize = 0;
				// A file already on disk is taken as a partial download, and its length becomes
				// the resume offset; a missing file starts from zero.
				File file = new File(bean.getPath());
				if (!file.exists()) {
					bean.currentSize = 0;
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					currentCompleteSize = file.length();
				}

				HttpURLConnection connection = null;
				OutputStream outputStream = null;
				InputStream is = null;
				try {
					String link = "https://api.comic.example/download/cartoon";
					HashMap<String, String> map = new HashMap<>();
					map.put("uid", bean.uid);
					map.put("anthology_id", String.valueOf(bean.chapter_id));

					URL url = new URL(XDHttpClient.url(getUrl(link, map)));
					connection = (HttpURLConnection) url.openConnection();
					// header
					connection.setConnectTimeout(30000);
					connection.setRequestMethod("GET");
					// Requests only the bytes after those on disk; a 40000-byte partial file sends
					// "bytes=40000-".
					connection.setRequestProperty("Range", "bytes=" + currentCompleteSize + "-");
					connection.connect();

					int code = connection.getResponseCode();
					// The length of this reply, which is the remaining part when resuming, or -1
					// when the server gives no length.
					long unfinishedSize = connection.getContentLength();
					// On a fresh start the reply length is the whole file and becomes totalSize
					// for the completion check. When resuming, totalSize keeps its earlier value,
					// and a zero-length reply marks the chapter downloaded without reading.
					if (currentCompleteSize == 0) {
						Log.d("filesize====", "远程文件大小" + unfinishedSize);
						bean.currentSize = 0;
						bean.totalSize = unfinishedSize;
					} else if (unfinishedSize == 0) {
						bean.totalSize = currentCompleteSize;
						bean.currentSize = currentCompleteSize;
						bean.downloadState = STATE_DOWNLOADED;
						DataBaseUtil.UpdateDownLoadById(bean);
						mTaskMap.remove(String.valueOf(bean.chapter_id));
						keyList.remove(String.valueOf(bean.chapter_id));
						notifyDownloadStateChanged(bean);
						down_bean = null;
						return;
					}

					Log.d("extrasize====", "文件起始位置" + currentCompleteSize);
					Log.d("extrasize====", "剩余文件大小" + unfinishedSize);
					bean.downloadState = STATE_DOWNLOADING;
					DataBaseUtil.UpdateDownLoadById(bean);
					// A 206 Partial Content reply, or a plain 200 on a fresh start, writes data. Any
					// other code writes nothing and only clears down_bean, after which the task is
					// dropped from the queue.
					if (code == 206 || (code == 200 && currentCompleteSize == 0)) {
						outputStream = new FileOutputStream(file, true);
						is = connection.getInputStream();
						byte[] buffer = new byte[5 * 1024];
						int read = 0;
						int readSum = 0;
						while ((read = is.read(buffer)) != -1) {
							if (bean.downloadState == DownLoadManager.STATE_PAUSED) {
								bean.downloadState = DownLoadManager.STATE_PAUSED;
								DataBaseUtil.UpdateDownLoadById(bean);
								notifyDownloadStateChanged(bean);
								return;
							}
							if (bean.downloadState == DownLoadManager.STATE_DELETE) {
								bean.downloadState = DownLoadManager.STATE_DELETE;
								notifyDownloadStateChanged(bean);
								mTaskMap.remove(key);
								keyList.remove(key);
								down_bean = null;
								return;
							}
							outputStream.write(buffer, 0, read);
							// Counts bytes from the start of the file, resume offset included;
							// readSum is reset to zero after each pass. Example: 40000 + 5120
							// gives 45120 after the first full buffer.
							currentCompleteSize = currentCompleteSize + read + readSum;
							bean.currentSize = currentCompleteSize;

							readSum = 0;
							// A progress message is posted for every buffer read, each up to 5 KB.
							notifyDownloadStateChanged(bean);
							Log.d("download====", "漫画id==" + bean.cartoon_id + "  章节id==" + bean.chapter_title + "  已下载大小=" + currentCompleteSize);
						}
						// Completion needs the byte count to equal totalSize exactly. Any
						// mismatch, including an unknown length of -1, counts as an error and
						// deletes the partial file, so the next attempt starts from zero.
						if (bean.totalSize == bean.currentSize) {
							bean.downloadState = DownLoadManager.STATE_DOWNLOADED;
							DataBaseUtil.UpdateDownLoadById(bean);
							mTaskMap.remove(String.valueOf(bean.chapter_id));
							keyList.remove(String.valueOf(bean.chapter_id));
							down_bean = null;
							notifyDownloadStateChanged(bean);
						} else {
							bean.downloadState = DownLoadManager.STATE_ERROR;
							DataBaseUtil.UpdateDownLoadById(bean);
							notifyDownloadStateChanged(bean);
							bean.currentSize = 0;
							file.delete();
						}
					} else {
						Log.e("123456", "不支持断点下载");
						down_bean = null;
					}
				} catch (IOException e) {
					bean.downloadState = DownLoadManager.STATE_ERROR;
					DataBaseUtil.UpdateDownLoadById(bean);
					notifyDownloadStateChanged(bean);
					bean.currentSize = 0;
					file.delete();
				} finally {
					closeQuietly(outputStream);
					closeQuietly(is);
					if (connection != null) {
						connection.disconnect();
					}
				}
				// Reached by every outcome that does not return early, so a task that runs to the
				// end leaves the queue whatever the result.
				mTaskMap.remove(key);
				keyList.remove(key);
			}
		}
	}

	/**
	 * 下载，handle实现，等待 > 开始> 下载中> 完成或者失败
	 */
	public synchronized void download(DownLoadBean bean) {

		Log.d("download====", "漫画id==" + bean.cartoon_id + "  章节id==" + bean.chapter_title + "  state=" + bean.downloadState);
		String key = String.valueOf(bean.chapter_id);

		// Three cases. If another chapter is started, this one is only queued as waiting. If it is
		// new, paused, deleted or failed, it becomes the started chapter with a fresh task. If it
		// is waiting, any queued task is reused and run. A bean already started, downloading or
		// downloaded is left unchanged.
		if (down_bean != null && down_bean.chapter_id != bean.chapter_id && bean.downloadState != STATE_DOWNLOADED) {
			bean.downloadState = STATE_WAITING;
			DataBaseUtil.UpdateDownLoadById(bean);
			notifyDownloadStateChanged(bean);
			DownLoadTask task = new DownLoadTask(bean);
			mTaskMap.put(key, task);
			keyList.add(key);
		} else if (bean.downloadState == STATE_NONE || bean.downloadState == STATE_PAUSED || bean.downloadState == STATE_DELETE || bean.downloadState == STATE_ERROR) {// new
			down_bean = bean;
			bean.downloadState = STATE_START;
			DataBaseUtil.UpdateDownLoadById(bean);
			notifyDownloadStateChanged(bean);
			DownLoadTask task = new DownLoadTask(bean);
			mTaskMap.put(key, task);
			keyList.add(key);
			DownLoadExecutor.execute(task);
		} else if (bean.downloadState == STATE_WAITING) {// resume
			bean.downloadState = STATE_START;
			DataBaseUtil.UpdateDownLoadById(bean);
			DownLoadTask task;
			if (mTaskMap.containsKey(key)) {
				task = mTaskMap.get(key);
				// The queued task's own bean becomes down_bean, since that is the object the
				// running task updates.
				down_bean = task.bean;
			} else {
				task = new DownLoadTask(bean);
				mTaskMap.put(key, task);
				keyList.add(key);
				down_bean = bean;
			}
			notifyDownloadStateChanged(bean);
			DownLoadExecutor.execute(task);
		}
	}

	/**
	 * 暂停下载 -》》更新数据 > 通知observer
	 */
	public synchronized void pauseDownload(DownLoadBean loadBean) {
		String key = String.valueOf(loadBean.chapter_id);
		// 数据库查询 防止数据库被删除后引起逻辑问题

		DownLoadBean bean = DataBaseUtil.getDownLoadById(loadBean.cartoon_id, loadBean.chapter_id);
		// With no stored row, the passed bean is inserted and then used for the state check.
		if (bean == null) {
			bean = loadBean;
			DataBaseUtil.insertDown(bean);
		}
		// Only an active state, read from the database copy, is paused; marking the task's bean
		// paused makes its read loop stop at the next buffer.
		if (bean.downloadState == STATE_START || bean.downloadState == STATE_DOWNLOADING || bean.downloadState == STATE_WAITING) {

			// 暂停任务
			if (mTaskMap.containsKey(key)) {
				// 从执行队列中取消
				DownLoadTask task = mTaskMap.get(key);
				task.bean.downloadState = STATE_PAUSED;
				DataBaseUtil.UpdateDownLoadById(task.bean);
				if (DownLoadExecutor.cancel(task)) {
					mObservers.get(key).onStop(task.bean);
				}
			} else {
				DataBaseUtil.UpdateDownLoadById(loadBean);
			}
			notifyDownloadStateChanged(loadBean);
		}
		// The passed bean's state is posted whether or not anything was paused, so an active
		// chapter produces two messages.
		notifyDownloadStateChanged(loadBean);

		if (down_bean != null && down_bean.chapter_id == loadBean.chapter_id) {
			down_bean = null;
		}
	}

	/**
	 * Builds path?k=v&k=v with UTF-8 encoded values in the map's iteration order and drops the
	 * trailing ampersand. Example: {uid=7, anthology_id=12} gives path?uid=7&anthology_id=12. With
	 * no params the result ends in a bare "?".
	 */
	private String getUrl(String path, Map<String, String> params) {
		StringBuilder url = new StringBuilder();
		url.append(path).append("?");
		if (params != null && params.size() != 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				try {
					url.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				url.append("&");
			}
			url.deleteCharAt(url.length() - 1);
		}
		return url.toString();
	}

	/**
	 * 获取远程文件长度
	 */
	public synchronized long getRemoteFileLength(String url, DownLoadBean bean) {
		// Stays -1 when the request throws or the status is outside 200 to 300; otherwise it is
		// the entity's declared length, which is negative when unknown.
		long length = -1;
		DefaultHttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();

			httpclient.setParams(getHttpParams());
			HttpPost httppost = new HttpPost(url);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("uid", bean.uid));
			nvps.add(new BasicNameValuePair("anthology_id", String.valueOf(bean.chapter_id)));
			httppost.setEntity(new UrlEncodedFormEntity(nvps));

			HttpResponse response;
			response = httpclient.execute(httppost);
			int httpCode = response.getStatusLine().getStatusCode();
			if ((httpCode >= 200) && (httpCode <= 300)) {
				length = response.getEntity().getContentLength();
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	/**
	 * Close failures are printed and swallowed, so one failing stream does not stop the next close
	 * or the disconnect.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both the wait for a pooled connection and the connect timeout are 4000 ms.
	 */
	private static HttpParams getHttpParams() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(httpParameters, true);
		HttpProtocolParams.setUserAgent(httpParameters, "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2041.4 Safari/537.36");
		// 超时设置
		ConnManagerParams.setTimeout(httpParameters, 4000);
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, 4000);
		return httpParameters;
	}

}
