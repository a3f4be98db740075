package com.cyrerex.supr.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of one request, kept in the order they were put; a key may repeat. A null value is
 * not sent.
 */
public class HttpParams {

	final List<String[]> textParams = new ArrayList<String[]>();
	final List<FileParam> fileParams = new ArrayList<FileParam>();

	static class FileParam {
		final String key;
		final File file;
		final String fileName;

		FileParam(String key, File file, String fileName) {
			this.key = key;
			this.file = file;
			this.fileName = fileName;
		}
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			textParams.add(new String[] { key, value });
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		put(key, file, file == null ? null : file.getName());
	}

	/**
	 * The file is sent in a multipart POST under fileName.
	 */
	public void put(String key, File file, String fileName) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(file == null ? "null" : file.getAbsolutePath());
		}
		fileParams.add(new FileParam(key, file, fileName));
	}

	boolean hasFile() {
		return !fileParams.isEmpty();
	}

	/**
	 * The text parameters as key=value pairs joined by '&', URL-encoded in UTF-8.
	 */
	String encodedText() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : textParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
