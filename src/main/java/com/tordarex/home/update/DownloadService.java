/*
 * Runs at most one DownloadTaskAsync at a time, started through the DownloadBinder that a client
 * gets from onBind. The task's callbacks reach the inner DownloadListener, which turns byte counts
 * into megabyte text for the OnUpdateListener and calls finished on every outcome. Meanwhile
 * speedTicker asks the task to update its speed once a second on the main looper. A non-null task
 * is the shared mark that a download is running.
 */
package com.tordarex.home.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelterel.account.util.ToastUtils;

/**
 * Downloads the game update into the public downloads folder with DownloadTaskAsync and relays its
 * progress, with the speed measured once a second, to the OnUpdateListener.
 */
public class DownloadService extends Service {

	public interface OnUpdateListener {
		void onProgress(float percent, int netSpeed, String loadMSize, String totalMSize);

		void onSuccess();
	}

	public class DownloadBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}

		public void startDownload(String url) {
			// A call made while a download runs is ignored; the url is not queued.
			if (task != null) {
				return;
			}
			// The folder is created before the task starts; mkdirs leaves an existing folder as it
			// is.
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
			task = new DownloadTaskAsync(listener);
			task.execute(url);
			// The first speed tick comes one second after the start.
			handler.postDelayed(speedTicker, 1000);
		}
	}

	private final DownloadBinder binder = new DownloadBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private DownloadTaskAsync task;
	private OnUpdateListener onUpdateListener;

	private final Runnable speedTicker = new Runnable() {
		@Override
		public void run() {
			// Stops posting itself again once the task has been cleared.
			if (task != null) {
				task.updateNetSpeed();
				handler.postDelayed(this, 1000);
			}
		}
	};

	private final DownloadListener listener = new DownloadListener() {
		@Override
		public void onProgress(int progress, int netSpeed, int cur, int total) {
			if (onUpdateListener != null) {
				// Progress is dropped while no OnUpdateListener is set.
				onUpdateListener.onProgress(progress, netSpeed, toMSize(cur), toMSize(total));
			}
		}

		@Override
		public void onSuccess() {
			finished();
			if (onUpdateListener != null) {
				onUpdateListener.onSuccess();
			}
		}

		@Override
		public void onFailed(int code) {
			finished();
			// The toast shows the code that DownloadTaskAsync reported.
			ToastUtils.showToast(DownloadService.this, "下载失败(" + code + ")，请稍后重试");
		}

		@Override
		public void onPaused() {
			finished();
		}

		@Override
		public void onCanceled() {
			finished();
		}
	};

	/**
	 * Runs on every ending, so the next startDownload is accepted and the speed ticker stops.
	 */
	private void finished() {
		task = null;
		handler.removeCallbacks(speedTicker);
	}

	private static String toMSize(int bytes) {
		// 1048576 is 1024 squared, so 5242880 bytes gives "5.00M"; the default locale decides the
		// decimal mark.
		return String.format("%.2fM", bytes / 1048576f);
	}

	public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
		this.onUpdateListener = onUpdateListener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		if (task != null) {
			// The task is canceled before finished drops the reference to it.
			task.cancelDownload();
		}
		finished();
		super.onDestroy();
	}
}
