/*
 * Callbacks for one DownloadTaskAsync run; DownloadService treats every one except onProgress as
 * the end of the run.
 */
package com.tordarex.home.update;

/**
 * Progress and outcome of one DownloadTaskAsync run, delivered on the main thread.
 */
public interface DownloadListener {
	void onProgress(int progress, int netSpeed, int cur, int total);

	void onSuccess();

	/** code: DownloadTaskAsync.TYPE_FAILED or one of its ERROR_CODE_ constants. */
	void onFailed(int code);

	void onPaused();

	void onCanceled();
}
