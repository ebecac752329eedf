/*
 * Handles taps in the contact picker list. It keeps each row's checked state on the view holder
 * and the chosen ids in the activity.
 */
package com.sytadex.go.module.call;

import android.view.View;
import android.widget.AdapterView;

import com.sytadex.go.launcher.superwidget.data.call.ContactItem;
import com.sytadex.go.launcher.touchhelper.R;

/**
 * Selects or deselects the tapped contact; past the limit it shows the tip instead.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

	ContactItemClickListener(SelectContactActivity selectContactActivity) {
		activity = selectContactActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ContactItem item = (ContactItem) activity.contactAdapter.getItem(position);
		// Rows with rank -1 cannot be selected.
		if (item.rank == -1) {
			return;
		}
		// The checked state is read from the row's view holder, not from the item.
		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		if (holder.checked) {
			activity.removeSelectedContact(item.contactId);
			holder.contactLayout.setBackgroundDrawable(null);
			holder.checked = false;
		} else if (activity.canSelectMore()) {
			activity.addSelectedContact(item.contactId);
			holder.contactLayout.setBackgroundResource(R.drawable.list_area_pressed);
			holder.checked = true;
		} else {
			activity.showSelectTip();
		}
		// Runs after every tap, including one refused at the limit.
		activity.updateSelectCount();
	}

	private final SelectContactActivity activity;
}
