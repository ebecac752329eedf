/*
 * Reads attach.txt from the attach folder on external storage into an InstallState, and gives the
 * fixed path of the bundled package in the same folder. getInstallState returns null when the file
 * is absent or when any read or parse step fails, so callers get either a filled state or nothing.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.Context;
import android.os.Environment;

import com.sytadex.go.launcher.superwidget.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 随包附带的桌面安装信息，放在SD卡的touchhelper/attach目录中：
 * attach.txt第一行是状态码（同AttachInfo：1下载地址，2附带安装包，3 Olleh市场，5 T store，6 OZ store），
 * 第二行可以是下载地址；附带的安装包是同目录的launcher_ex.apk。没有附带信息时返回null。
 */
public class InstallStates {

	private static File getAttachDir() {
		return new File(Environment.getExternalStorageDirectory(), "touchhelper/attach");
	}

	public static InstallState getInstallState(Context context) {
		File file = new File(getAttachDir(), "attach.txt");
		if (!file.exists()) {
			return null;
		}
		InstallState installState = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			installState = new InstallState();
			// An empty file makes readLine return null and throw here; a non-numeric first line
			// throws NumberFormatException. Both end in a null result.
			installState.state = Integer.parseInt(reader.readLine().trim());
			String url = reader.readLine();
			// A missing or blank second line leaves apkUrl unset.
			if (url != null && !url.trim().equals("")) {
				installState.apkUrl = url.trim();
			}
		} catch (Exception e) {
			Logger.log("InstallStates", e);
			// The reset keeps a partly filled state from being returned.
			installState = null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.log("InstallStates", e);
				}
			}
		}
		return installState;
	}

	public static String getApkPath() {
		// Only builds the path; whether the file exists is not checked.
		return new File(getAttachDir(), "launcher_ex.apk").getPath();
	}
}
