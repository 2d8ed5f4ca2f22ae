/*
 * Shows and clears the total size of a set of directories under the storage root from
 * FileUtils.getSDPATH. Callers fill paths and tv_target, and optionally dialog, before use.
 * setCacheSize sums the directory sizes and writes a one-decimal figure with an "M" suffix into
 * tv_target. clearCache deletes the directories' files on a background AsyncTask and resets the
 * label to "0.0M" when done; that task reads the same outer paths list.
 */
package com.lorvavo.commonui.utils;

import android.os.AsyncTask;
import android.widget.TextView;

import com.lorvavo.baselibrary.ui.DialogMedical;
import com.lorvavo.baselibrary.utils.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CacheUtils {

	public TextView tv_target;
	public List<String> paths = new ArrayList<>();
	public DialogMedical dialog;

	public void setCacheSize() {
		double targetSize = getCacheSize();
		if (targetSize > 0) {
			// Locale.US symbols keep the decimal separator a dot so Double.parseDouble can read
			// the text back; "#.#" rounds to one decimal, so 12.345 shows "12.3M" while 0.04
			// formats as "0", parses to 0 and falls to "0.0M".
			DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
			String value = decimalFormat.format(targetSize);
			if (Double.parseDouble(value) > 0) {
				tv_target.setText(decimalFormat.format(targetSize) + "M");
			}else {
				tv_target.setText("0.0M");
			}
		} else {
			tv_target.setText("0.0M");

		}

	}

	ClearCacheTask clearCacheTask;


	public double getCacheSize() {
		double totalSize = 0;
		FileUtils fileUtils = new FileUtils();
		for (String path : paths) {
			// The existence check gets the entry as stored, while the size is read from
			// getSDPATH() + path, so each entry is appended directly to that root with no
			// separator added here.
			if (fileUtils.isFileExist(path)) {
				totalSize += fileUtils.getDirSize(new File(fileUtils
						.getSDPATH() + path));
			}
		}
		if (totalSize > 0) {
			return totalSize;
		} else {
			return 0;
		}

	}

	public void clearCache() {
		// A still-running earlier clear is cancelled first; a cancelled AsyncTask runs onCancelled
		// instead of onPostExecute, so only the newest task resets the label.
		if (clearCacheTask != null && !clearCacheTask.isCancelled()) {
			clearCacheTask.cancel(true);
		}
		 clearCacheTask = new ClearCacheTask();
		clearCacheTask.execute();
	}

	class ClearCacheTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (dialog != null) {
				dialog.show("缓存清理中...");
			}
		}

		@Override
		protected String doInBackground(String... strings) {
			FileUtils fileUtils = new FileUtils();
			for (String path : paths) {
				fileUtils.deleteDirFiles(fileUtils.getSDPATH() + path);
			}
			return "";
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// The label is set straight to zero rather than re-measured after deletion.
			tv_target.setText("0.0M");
			if (dialog != null) {
				dialog.onSuccessed("清理成功!");
			}
		}
	}
}
