/*
 * Stand-in for the crash reporter that SuperWidgetApplication starts under the obfuscated name
 * org.acra.a (a crash-reporting library, not served under this name). Only the called members:
 * a(Context) installs an uncaught-exception handler that appends the stack trace of a crash to
 * crash_report.txt in the app's files directory, then hands the crash on to the previous handler.
 */
package org.acra;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class a implements Thread.UncaughtExceptionHandler {
	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	public void a(Context context) {
		this.context = context;
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash_report.txt"), true));
			out.println(System.currentTimeMillis() + " " + thread.getName());
			throwable.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			// the report is lost, the crash still goes on
		}
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
