/*
 * OkHttp request body that streams a file to the sink in reads of up to 2048 bytes and reports the
 * upload percentage to a listener after each read. The content length comes from the file size,
 * and the media type is parsed from the given string. Each read is flushed before the percentage
 * is computed.
 */
package com.quavetec.student.phone.manager;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {

	public interface ProgressListener {

		void onProgress(int progress);
	}

	private String mediaType;

	protected File file;

	protected ProgressListener listener;

	public ProgressRequestBody(File file, String mediaType, ProgressListener listener) {

		this.file = file;

		this.mediaType = mediaType;

		this.listener = listener;
	}

	@Override
	public long contentLength() {

		return file.length();
	}

	@Override
	public MediaType contentType() {

		return MediaType.parse(mediaType);
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {

		Source source = null;

		try {

			source = Okio.source(file);
			
			long total = 0;
			
			long read;

			while ((read = source.read(sink.buffer(), 2048)) != -1) {

				total += read;

				sink.flush();

				// Integer percent of bytes written so far: for a 10,000-byte file, the first
				// 2048-byte read reports 20. An empty file never enters the loop, so no progress
				// is reported.
				int percent = (int) ((100 * total) / file.length());

				listener.onProgress(percent);
			}
		} finally {

			Util.closeQuietly(source);
		}
	}

}
