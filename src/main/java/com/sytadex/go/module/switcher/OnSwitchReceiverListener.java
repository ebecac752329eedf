/*
 * Callback interface with one method, passed a Context and an Intent.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.content.Intent;

public interface OnSwitchReceiverListener {
	public void onReiceive(Context context, Intent intent);
}
