/*
 * Holds the views of one contact list row, looked up once in the constructor, so that a recycled
 * row can be filled again without searching the view tree. A row has an alphabet label part and a
 * contact part, and the adapter shows one of the two.
 */
package com.sytadex.go.module.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.launcher.touchhelper.R;

public class NewContactListItemView {
	public RelativeLayout mAlphaLayout;
	public TextView mAlphaText;
	public RelativeLayout mContactLayout;
	public ImageView mPhotoView;
	public TextView mNameView;
	public ImageView mContactLineView;
	
	/**
	 * Set by the adapter on each bind to match whether the contact is drawn as selected.
	 */
	public boolean mIsChecked = false;
	
	public NewContactListItemView(View convertView) {
		mAlphaLayout = (RelativeLayout) convertView.findViewById(R.id.alpha_layout);
		mAlphaText = (TextView) convertView.findViewById(R.id.alpha_text);
		mContactLayout = (RelativeLayout) convertView.findViewById(R.id.contact_layout);
		mPhotoView = (ImageView) convertView.findViewById(R.id.contact_photo);
		mNameView = (TextView) convertView.findViewById(R.id.contact_name);
		mContactLineView = (ImageView) convertView.findViewById(R.id.contact_line);
	}
}
