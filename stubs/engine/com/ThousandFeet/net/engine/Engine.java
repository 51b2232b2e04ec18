/*
 * Stand-in for the download engine library, which can't be had: each task is a plain HTTP
 * download on its own thread into mDestination + mFileName, and the listener hears how it ended.
 */
package com.ThousandFeet.net.engine;

import android.content.Context;

import com.ThousandFeet.net.engine.download.DownloadInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Engine {
	public interface DownloadListener {
		/** Not called for a task that deleteDownloadTask stopped. */
		void onDownloadEnded(DownloadInfo info, boolean success);
	}

	private static Engine instance;
	private final Map<DownloadInfo, Thread> tasks = new ConcurrentHashMap<DownloadInfo, Thread>();
	private volatile DownloadListener listener;

	public static synchronized Engine getInstance() {
		if (instance == null)
			instance = new Engine();
		return instance;
	}

	/** Plain HTTP downloads need none of the settings or parameters. */
	public void init(Object config, Context context, JSONObject params) {
		LogUtil.debug("[Engine]", "init " + params);
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void addDownloadTask(final DownloadInfo info, int location) {
		Thread task = new Thread("download " + info.mFileName) {
			public void run() {
				download(info);
			}
		};
		tasks.put(info, task);
		task.start();
	}

	/** Stops the task and deletes what it wrote. */
	public void deleteDownloadTask(DownloadInfo info) {
		Thread task = tasks.remove(info);
		if (task != null)
			task.interrupt();
	}

	private void download(DownloadInfo info) {
		File file = new File(info.mDestination + info.mFileName);
		boolean success = false;
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(info.mUrl).openConnection();
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				long done = 0;
				for (int n; (n = in.read(buffer)) > 0 && tasks.containsKey(info);) {
					out.write(buffer, 0, n);
					done += n;
					if (length > 0)
						info.mPercentage = (int) (done * 100 / length);
				}
			} finally {
				out.close();
				in.close();
			}
			success = tasks.containsKey(info);
		} catch (Exception e) {
			LogUtil.error("[Engine]", "download " + info.mUrl + " err:" + e);
		}
		if (!success)
			file.delete();
		if (tasks.remove(info) != null && listener != null)
			listener.onDownloadEnded(info, success);
	}
}
