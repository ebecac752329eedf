/*
 * Feeds ContactInfo rows to a list view. Rows of type -1 are drawn as alphabet section labels, and
 * all other rows as contacts with a photo, name, divider and a selected highlight. A section
 * indexer, given through setIndexer, maps list positions to sections. The pinned header uses it to
 * show the current section letter and to learn when the next section is about to push it away.
 * changeData swaps only the rows and leaves the indexer as it is, so the indexer must be replaced
 * as well whenever the sections change.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.data.call.ContactInfo;
import com.sytadex.go.launcher.superwidget.utils.PhotoLoadUtil;
import com.sytadex.go.launcher.touchhelper.R;

import java.util.ArrayList;

/**
 * contact info adapter
 */

public class ContactListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
	public static final int TYPE_CONTACT = 1;
	public static final int TYPE_GROUP = 2;
	public static final int TYPE_SELECT = 3;
	private LayoutInflater mInflater = null;
	private SectionIndexer mIndexer = null;
	private ArrayList<ContactInfo> mData = null;
	/**
	 * Four fallback contact pictures; getDefalutImageId picks one of them with a modulo of 4.
	 */
	private int[] mDefalutPicId = new int[] { R.drawable.contact_1, R.drawable.contact_2,
			R.drawable.contact_3, R.drawable.contact_4};
	
	public ContactListAdapter(Context context, ArrayList<ContactInfo> data) {
		mData = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	// header state: 0 = gone, 1 = visible, 2 = pushed up by the next section
	@Override
	public int getPinnedHeaderState(int position) {
		// With no rows there is nothing to pin, so the header is reported as gone.
		if (getCount() < 1) {
			return 0;
		}
		
		int realPosition = getRealPosition(position);

		if (realPosition < 0) {
			return 0;
		}
		// Without an indexer, section is -1 and the next section position is also -1, so the
		// header simply stays visible with state 1.
		int section = getSectionForPosition(realPosition);
		
		int nextSectionPosition = getPositionForSection(section + 1);
		// Example: if sections start at 0, 5 and 9, position 4 is in section 0 and the next
		// section starts at 5; since 4 equals 5 minus 1, state 2 is returned and the header is
		// pushed up.
		if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
			return 2;
		}
		
		return 1;
	}
	
	private int getRealPosition(int pos) {
		return pos;
	}

	private int getSectionForPosition(int position) {
		// Returns -1 when no indexer has been set yet.
		return mIndexer == null ? -1 : mIndexer.getSectionForPosition(position);
	}
	
	private int getPositionForSection(int sec) {		
		return mIndexer == null ? -1 : mIndexer.getPositionForSection(sec);
	}
	
	public String getSections(int sec) {
		// Returns a single space for a missing indexer or an out-of-range section, including the
		// -1 section. The cast below expects the indexer's section objects to be Strings.
		if (mIndexer == null || sec < 0 || sec >= mIndexer.getSections().length) {
			return " ";
		}
		return (String)mIndexer.getSections()[sec];
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header's TextView is cached in its tag, so findViewById runs only the first time a
		// given header view is configured.
		PinnedHeaderCache cache = (PinnedHeaderCache) header.getTag();
		if (cache == null) {
			cache = new PinnedHeaderCache();
			cache.alphaView = (TextView) header.findViewById(R.id.top_alpha_text);
			header.setTag(cache);
		}
		
		int realPosition = getRealPosition(position);
		int section = getSectionForPosition(realPosition);
		cache.alphaView.setText(getSections(section));
	}
	
    /** 
     * HeaderViewCache 
     *  
     */  
    static final class PinnedHeaderCache {  
        public TextView alphaView;
    } 
    
    public void setIndexer(ContactsSectionIndexer indexer) {
    	mIndexer = indexer;
    }
    
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return mData != null ? mData.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ContactInfo info = mData.get(position);
		if (info != null) {
			// A new row is inflated only when there is nothing to recycle, and its view holder is
			// stored in the tag for later reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.contact_list_item, parent, false);
				NewContactListItemView listItemView = new NewContactListItemView(convertView);
				convertView.setTag(listItemView);
			}
			NewContactListItemView contactListItemViewHolder = (NewContactListItemView)convertView.getTag();
			// type -1 marks an alphabet section row
			if (info.mType == -1) {
				if (info.mName != null) {
					contactListItemViewHolder.mAlphaText.setText(info.mName.mValue);
				}
				// Exactly one of the two layouts is shown, because a recycled view may still show
				// the other kind of row.
				contactListItemViewHolder.mContactLayout.setVisibility(View.GONE);
				contactListItemViewHolder.mAlphaLayout.setVisibility(View.VISIBLE);
			} else {
				if (info.mName != null) {
					contactListItemViewHolder.mNameView.setText(info.mName.mValue);
				}
				
				// The divider is hidden by default and shown only when the next row is another
				// contact. As a result, the last contact before a section label, or at the end of
				// the list, has no line under it.
				contactListItemViewHolder.mContactLineView.setVisibility(View.GONE);
				if (position + 1 < mData.size()) {
					ContactInfo nextInfo = mData.get(position + 1);
					if (nextInfo != null && nextInfo.mType != -1) {
						contactListItemViewHolder.mContactLineView.setVisibility(View.VISIBLE);
					}
				}
				// The photo is loaded asynchronously; the default picture is chosen from the row's
				// default photo id.
				PhotoLoadUtil.asynLoadPhoto(contactListItemViewHolder.mPhotoView,
											 info, getDefalutImageId(info.mDefalutPhotoId));
				contactListItemViewHolder.mContactLayout.setVisibility(View.VISIBLE);
				contactListItemViewHolder.mAlphaLayout.setVisibility(View.GONE);
				// The selected state comes from SelectContactActivity's set of checked contact
				// ids. Both branches reset the background and mIsChecked, because a recycled row
				// keeps whatever it showed before.
				if (SelectContactActivity.getConChecked().contains(info.mContactId)) {
					contactListItemViewHolder.mContactLayout.setBackgroundResource(R.drawable.list_area_pressed);
					contactListItemViewHolder.mIsChecked = true;
				} else {
					contactListItemViewHolder.mContactLayout.setBackgroundDrawable(null);
					contactListItemViewHolder.mIsChecked = false;
				}
			}
			view = convertView;
		}
		return view;
	}
	
	public void changeData(ArrayList<ContactInfo> data) {
		mData = data;
		// An empty or null list invalidates the data set; otherwise observers are told that the
		// data changed.
		if (mData == null || mData.size() == 0) {
			notifyDataSetInvalidated();
		} else {
			notifyDataSetChanged();
		}
	}
	
	private int getDefalutImageId(int info) {
		// Example: a default photo id of 6 gives 6 % 4 = 2, which selects contact_3.
		return mDefalutPicId[info % 4];
	}
}
