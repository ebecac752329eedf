/*
 * Binds a contact list to rows that are either letter dividers or contacts, and drives a pinned
 * section header. Section answers come from an AlphaSectionIndexer set through setSectionIndexer.
 * Its counts must add up to the list size, because getCount reads the list while section lookups
 * read the indexer. Selection highlighting reads SelectContactActivity's selected ids on every
 * bind.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.data.call.ContactItem;
import com.sytadex.go.launcher.superwidget.util.ImageLoaderHelper;
import com.sytadex.go.launcher.touchhelper.R;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter implements CellLayoutCallback {
	private LayoutInflater inflater = null;
	private SectionIndexer sectionIndexer = null;
	private ArrayList contacts = null;
	private int[] photoResIds = null;

	public ContactAdapter(Context context, ArrayList contacts) {
		super();
		this.contacts = contacts;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		photoResIds = new int[] {R.drawable.contact_1, R.drawable.contact_2, R.drawable.contact_3, R.drawable.contact_4};
	}

	/**
	 * Returns 0 when there are no rows or the position is negative. It returns 2 when the row is
	 * the last one before the next section starts, and 1 otherwise. For example, with starts
	 * {0,3,7}, position 2 is in section 0, and section 1 starts at 3, so 3-1 equals 2 and the
	 * result is 2. In the last section, the next section's start is -1, so pos becomes -2 and
	 * never matches.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		int itemSize = 0;
		int count = getCount();

		if (count <= 0) {
			//Called without any contacts
			return itemSize;
		}

		// toPosition returns its argument unchanged, so adapter positions and indexer positions
		// use the same numbering.
		position = toPosition(position);

		if (position < 0) {
			return itemSize;
		}

		int section = sectionOf(position);
		int pos = positionOfSection(section + 1);

		pos --;

		if (pos != -1 && position == pos) {
			itemSize = 2;
		} else {
			itemSize = 1;
		}

		return itemSize;
	}

	private int toPosition(int itemTag) {
		return itemTag;
	}

	private int sectionOf(int position) {
		return sectionIndexer==null ? -1 : sectionIndexer.getSectionForPosition(position);
	}

	private int positionOfSection(int section) {
		return sectionIndexer==null ? -1 : sectionIndexer.getPositionForSection(section);
	}

	/**
	 * Returns a single space when no indexer is set or the section is out of range, such as the -1
	 * that sectionOf gives for positions past the indexer's total.
	 */
	public String getSectionTitle(int section) {
		String title = " ";

		if (sectionIndexer == null) {
			return title;
		}

		if (section < 0 || section >= sectionIndexer.getSections().length) {
			return title;
		}

		title = (String)sectionIndexer.getSections()[section];

		return title;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header's title view is looked up once and cached in a HeaderHolder on the view's
		// tag.
		HeaderHolder holder = (HeaderHolder)header.getTag();

		if (holder == null) {
			holder = new HeaderHolder();
			holder.headerText = (TextView)header.findViewById(R.id.top_alpha_text);
			header.setTag(holder);
		}

		position = toPosition(position);
		int section = sectionOf(position);

		String title = getSectionTitle(section);
		holder.headerText.setText(title);
	}

	public void setSectionIndexer(AlphaSectionIndexer indexer) {
		sectionIndexer = indexer;
	}

	@Override
	public int getCount() {
		return (contacts != null) ? contacts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (contacts != null) ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row whose item has rank -1 shows only its divider part with the letter text. Any other row
	 * shows the contact part. A recycled view keeps its holder in the tag, so every visibility and
	 * background setting is written on each bind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItem item = (ContactItem)contacts.get(position);

		if (item == null) {
			return null;
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_item, parent, false);
			convertView.setTag(new ContactViewHolder(convertView));
		}

		ContactViewHolder holder = (ContactViewHolder)convertView.getTag();

		if (item.rank == -1) {
			if (item.nameInfo != null) {
				holder.alphaText.setText(item.nameInfo.mValue);
			}

			holder.contactLayout.setVisibility(View.GONE);
			holder.alphaLayout.setVisibility(View.VISIBLE);
		} else {
			if (item.nameInfo != null) {
				holder.nameText.setText(item.nameInfo.mValue);
			}

			// The separator is hidden first because a recycled row may have shown it. It is then
			// shown only when the next row exists and is also a contact.
			holder.lineView.setVisibility(View.GONE);

			if (position + 1 < contacts.size()) {
				ContactItem nextItem = (ContactItem)contacts.get(position + 1);

				if (nextItem != null && nextItem.rank != -1) {
					holder.lineView.setVisibility(View.VISIBLE);
				}
			}

			// The fallback photo is picked from four drawables by sortIndex; see getPhotoResId.
			ImageLoaderHelper.loadImage(holder.photoView, item, getPhotoResId(item.sortIndex));
			holder.contactLayout.setVisibility(View.VISIBLE);
			holder.alphaLayout.setVisibility(View.GONE);

			if (SelectContactActivity.getSelectedContacts().contains(item.contactId)) {
				holder.contactLayout.setBackgroundResource(R.drawable.list_area_pressed);
				holder.checked = true;
			} else {
				// This clears the highlight a recycled row may carry from an earlier selected
				// contact.
				holder.contactLayout.setBackgroundDrawable(null);
				holder.checked = false;
			}
		}

		return convertView;
	}

	public void setContacts(ArrayList contacts) {
		this.contacts = contacts;

		// A null or empty list sends an invalidation, and any other list sends a change
		// notification.
		if (this.contacts == null || this.contacts.size() == 0) {
			notifyDataSetInvalidated();
		} else {
			notifyDataSetChanged();
		}
	}

	private int getPhotoResId(int index) {
		// Java's % keeps the sign, so the index must not be negative. For example, 6 picks slot 2.
		return photoResIds[index % 4];
	}
}
