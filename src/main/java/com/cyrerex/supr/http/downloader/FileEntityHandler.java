/*
 * Streams an HTTP entity into a file in 1024-byte chunks, either from scratch or appended after
 * bytes already on disk, and reports progress after each chunk. The mStop flag, set through
 * setStop, is checked before and during the copy. A stop that leaves the file short deletes it and
 * throws IOException.
 */
package com.cyrerex.supr.http.downloader;

import com.cyrerex.supr.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;

public class FileEntityHandler {

	private boolean mStop = false;

	public boolean isStop() {
		return mStop;
	}

	public void setStop(boolean pStop) {
		mStop = pStop;
	}

	/**
	 * 将请求到的文件流写入到文件(支持断点)
	 */
	public File handleEntity(HttpEntity entity, SimpleDownloader.DownloadProgress callback, File save, boolean isResume)
			throws IOException {

		long current = 0;
		RandomAccessFile file = new RandomAccessFile(save, "rw");

		if (isResume) {
			current = file.length();
		}
		InputStream input = entity.getContent();
		// The expected total includes the resumed part: 4096 bytes on disk plus a 10000-byte body
		// gives count 14096.
		long count = entity.getContentLength() + current;

		// 停止下载
		if (mStop) {
			FileUtils.closeIO(file);
			return save;
		}

		byte[] buffer = new byte[1024];

		int readLen;

		try {
			file.seek(current);
			// Truncates the file to the resume point; when not resuming, current is 0, so any old
			// content is discarded.
			file.setLength(current);

			while ((readLen = input.read(buffer, 0, 1024)) != -1) {

				if (mStop) {
					break;
				}

				file.write(buffer, 0, readLen);
				current += readLen;
				callback.onProgress(count, current);
			}
		} catch (IOException e) {
			FileUtils.closeIO(file);
			throw e;
		}

		callback.onProgress(count, current);

		// 删除未下载完毕的文件
		if (mStop && current < count) {
			FileUtils.closeIO(file);
			save.delete();
			throw new IOException("userStop");
		}

		FileUtils.closeIO(file);
		return save;
	}

}
