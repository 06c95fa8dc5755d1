package com.quavetec.student.phone.callback;

import java.io.File;

/**
 * Callback for a file download: start, then progress updates, then the finished file.
 */
public interface DownloadListener {

	void onStart();

	void onProgress(int currentLength);

	void onSuccess(File downloadFile);
	
}
