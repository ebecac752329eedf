/*
 * File helpers for the media scan: the MIME types that count as audio or image, and the name,
 * folder, existence and size of a file path.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import java.io.File;

public class MediaFileUtil {
	public static final String[] AUDIO_MIME_TYPES = { "audio/mpeg", "audio/mp4", "audio/aac",
			"audio/x-wav", "audio/ogg", "audio/flac", "audio/amr", "audio/midi", "audio/x-ms-wma" };

	public static final String IMAGE_MIME_TYPE = "image/jpeg";

	/**
	 * The file name: "/sdcard/Music/a.mp3" gives "a.mp3".
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The folder holding the file: "/sdcard/Music/a.mp3" gives "/sdcard/Music".
	 */
	public static String getFolderPath(String path) {
		if (path == null || path.lastIndexOf('/') < 0) {
			return "";
		}
		return path.substring(0, path.lastIndexOf('/'));
	}

	public static boolean isValidFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.isFile();
	}

	public static long getFileSize(String path) {
		return path == null ? 0L : new File(path).length();
	}
}
