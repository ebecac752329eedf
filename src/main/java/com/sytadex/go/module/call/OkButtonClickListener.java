/*
 * Finishes the contact picker with RESULT_OK and puts the chosen contacts' URIs in the "Uris"
 * extra.
 */
package com.sytadex.go.module.call;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the chosen contacts' URIs to the caller.
 */
class OkButtonClickListener implements View.OnClickListener {

	OkButtonClickListener(SelectContactActivity selectContactActivity) {
		activity = selectContactActivity;
	}

	@Override
	public void onClick(View view) {
		Intent data = new Intent();
		data.putStringArrayListExtra("Uris", activity.getContactUris());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	private final SelectContactActivity activity;
}
