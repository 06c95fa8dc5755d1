package com.quavetec.student.phone.callback;

import java.io.File;

/**
 * Callback for a file download: progress updates, then the finished file, or a failure.
 */
public interface DownloadListener {

	void onFailure();

	void onProgress(int progress);

	void onSuccess(File downloadFile);
	
}
