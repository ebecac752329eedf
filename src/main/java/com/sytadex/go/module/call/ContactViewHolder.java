/*
 * Caches the child views of one contact row so that ContactAdapter looks them up once per inflated
 * view and reuses them through the view tag. The single row layout holds both a letter-divider
 * part and a contact part, and the adapter switches their visibility.
 */
package com.sytadex.go.module.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.launcher.touchhelper.R;

public class ContactViewHolder {
	/**
	 * ContactAdapter.getView sets this on each bind to match whether the row's contact is
	 * selected.
	 */
	public boolean checked = false;

	public RelativeLayout alphaLayout;
	public TextView alphaText;

	public RelativeLayout contactLayout;
	public ImageView photoView;
	public TextView nameText;
	public ImageView lineView;

	public ContactViewHolder(View view) {
		alphaLayout = (RelativeLayout)view.findViewById(R.id.alpha_layout);
		alphaText = (TextView)view.findViewById(R.id.alpha_text);

		contactLayout = (RelativeLayout)view.findViewById(R.id.contact_layout);
		photoView = (ImageView)view.findViewById(R.id.contact_photo);
		nameText = (TextView)view.findViewById(R.id.contact_name);
		lineView = (ImageView)view.findViewById(R.id.contact_line);
	}
}
