/*
 * Screen for picking contacts. Contacts whose ids arrive in the had_checked_contacts extra are
 * hidden, and the rest are grouped into letter sections with a header entry before each one.
 * buildSectionList also fills sectionIndexMap and sectionIndexer, which the ruler uses to jump to
 * a letter. Picked ids are kept in a static list that onDestroy and back clear. canSelectMore caps
 * already-checked plus newly picked contacts at four.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.launcher.superwidget.data.call.ContactItem;
import com.sytadex.go.launcher.superwidget.data.call.ContactsListener;
import com.sytadex.go.launcher.superwidget.data.call.ContactsLoader;
import com.sytadex.go.launcher.superwidget.data.call.InfoField;
import com.sytadex.go.launcher.superwidget.global.AlphabetConstants;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SelectContactActivity extends FragmentActivity implements
		LetterSelectListener {
	public static final int CONTACT_PANEL_WIDTH = DensityUtil.dpToPx(243.0F);

	/**
	 * Shared by every instance and reached through the synchronized getSelectedContacts.
	 */
	private static ArrayList selectedContacts = null;

	private PinnedHeaderListView contactList = null;

	private View okButton = null;

	Toast tipToast;
	private TextView selectCountText = null;

	ArrayList contacts = null;

	/**
	 * Maps a section letter to the list position of its header entry.
	 */
	private Map sectionIndexMap = null;

	private SparseArray positionSectionMap = null;

	AlphaSectionIndexer sectionIndexer = null;

	private static final int MSG_SHOW_SELECT_TIP = 101;

	private View sortHeaderView = null;

	private Handler handler = new Handler(new NoOpMessageCallback(this));

	RulerView rulerView = null;

	NavigationbarIcon navigationIcon = null;

	private Runnable hideRulerTask = new HideRulerTask(this);

	private ArrayList checkedContactIds = null;

	private int preCheckedCount = 0;

	ContactAdapter contactAdapter = null;

	private Comparator sortComparator = null;

	private ContactsListener contactListListener = new ContactListUpdateListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contacts);
		Bundle extra = getIntent().getExtras();
		checkedContactIds = new ArrayList();
		// If there are no extras, the exception leaves the empty list in place. If the key is
		// missing, the result is null, which filterChecked also treats as nothing checked.
		try {
			checkedContactIds = extra
					.getIntegerArrayList("had_checked_contacts");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initViews must run before loadContacts, which only refreshes an adapter that already
		// exists.
		initHandler();
		initViews();
		loadContacts();
	}

	@Override
	protected void onDestroy() {
		getSelectedContacts().clear();
		if (contactListListener != null) {
			// Unregisters from the loader so later loads no longer reach this activity.
			ContactsLoader.getInstance(this).removeListener(
					contactListListener);
			contactListListener = null;
		}
		if (contacts != null) {
			contacts = null;
		}

		if (handler != null) {
			handler = null;
		}
		super.onDestroy();
	}

	private void loadContacts() {
		contacts = ContactsLoader.getInstance(this).getContacts(
				contactListListener);
		if (contacts != null) {
			if (contactAdapter != null) {
				// Sections are rebuilt before the indexer is set because buildSectionList replaces
				// sectionIndexer; ContactListUpdateListener repeats the same steps when the loader
				// calls back.
				contactAdapter.setContacts(buildSectionList(contacts));
				contactAdapter.setSectionIndexer(sectionIndexer);
				contactAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initHandler() {
		handler = new Handler(new ToastMessageCallback(this));
	}

	private void initViews() {
		initHeader();
		initContactList();
		initRulerView();
	}

	private void initRulerView() {
		rulerView = (RulerView) findViewById(R.id.contact_ruler);
		navigationIcon = (NavigationbarIcon) findViewById(R.id.appfunc_search_navigation_bar_icon);
		rulerView.setLetters(RulerView.LETTERS);
		rulerView.setLetterSelectListener(this);

		rulerView.setOnTouchListener(new HideKeyboardOnTouchListener(
				this));
	}

	private void initContactList() {
		if (sortComparator == null) {
			sortComparator = new ContactComparator(this);
		}
		// contacts is still null here, so the adapter starts with no items and a null indexer
		// until loadContacts fills it.
		contactAdapter = new ContactAdapter(this,
				buildSectionList(contacts));
		contactAdapter.setSectionIndexer(sectionIndexer);

		contactList = (PinnedHeaderListView) findViewById(R.id.contact_list);
		contactList.setAdapter(contactAdapter);
		sortHeaderView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.contact_list_sort, contactList, false);
		contactList.setPinnedHeaderView(sortHeaderView);
		contactList.setOnTouchListener(new HideKeyboardOnTouchListener(this));
		contactList.setOnScrollListener(new ContactListScrollListener(this));
		contactList.setOnItemClickListener(new ContactItemClickListener(this));
	}

	private void initHeader() {
		okButton = findViewById(R.id.large_ok);
		okButton.setOnClickListener(new OkButtonClickListener(this));
		selectCountText = (TextView) findViewById(R.id.select_number);
		updateSelectCount();
	}

	protected ArrayList getContactUris() {
		ArrayList result = new ArrayList();
		Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
		if (selectedContacts != null) {
			for (int i = 0; i < selectedContacts.size(); i++) {
				if (((Integer) selectedContacts.get(i)).intValue() != -1) {
					result.add(Uri.withAppendedPath(contactsUri,
							((Integer) selectedContacts.get(i)).toString())
							.toString());
				}
			}
		} else {
			return null;
		}
		return result;
	}

	final void updateSelectCount() {
		if (selectCountText != null) {
			selectCountText.setText(String.valueOf(getSelectedContacts().size()));
		}
	}

	public static synchronized ArrayList getSelectedContacts() {
		if (selectedContacts == null) {
			selectedContacts = new ArrayList();
		}
		return selectedContacts;
	}

	@SuppressWarnings("unchecked")
	void removeSelectedContact(int contactRawId) {
		if (getSelectedContacts().contains(contactRawId)) {
			// Boxed explicitly so that remove(Object) is called rather than remove(int index).
			getSelectedContacts().remove(
					Integer.valueOf(contactRawId));
		}
	}

	@SuppressWarnings("unchecked")
	void addSelectedContact(int contactRawId) {
		if (!getSelectedContacts().contains(contactRawId)) {
			getSelectedContacts().add(contactRawId);
		}
	}

	/**
	 * Builds the adapter list: each section that has contacts, in AlphabetConstants.LETTERS order,
	 * gets a header entry with rank -1, followed by its contacts. For example, two "A" contacts
	 * and one "C" give [A, a1, a2, C, c1], sectionIndexMap A→0, C→3, and counts [3, 2]. Returns
	 * null when nothing is left after filtering.
	 */
	ArrayList buildSectionList(ArrayList list) {
		list = filterChecked(list);
		if (list == null || list.size() == 0) {
			return null;
		}

		String[] sections = AlphabetConstants.LETTERS;
		Set basicSet = new HashSet();
		for (int i = 0; i < sections.length; i++) {
			basicSet.add(sections[i]);
		}
		ArrayList result = new ArrayList();
		Map groupedBeans = new HashMap();
		if (sectionIndexMap == null) {
			sectionIndexMap = new HashMap();
		}
		sectionIndexMap.clear();
		if (positionSectionMap == null) {
			positionSectionMap = new SparseArray();
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ContactItem bean = (ContactItem) list.get(i);
			if (bean == null) {
				continue;
			}
			// Contacts without a sort key, or whose uppercase first character is not among the
			// letters, fall into "#". They appear only if "#" is one of those letters, since
			// output is built only from them.
			String section = "#";
			if (bean.nameInfo != null
					&& bean.nameInfo.mSortKey != null
					&& bean.nameInfo.mSortKey.length() > 0) {
				section = Character.toString(Character.toUpperCase(bean.nameInfo.mSortKey
						.charAt(0)));
				if (!basicSet.contains(section)) {
					section = "#";
				}
			}
			ArrayList category = (ArrayList) groupedBeans.get(section);
			if (category == null) {
				category = new ArrayList();
				groupedBeans.put(section, category);
			}
			category.add(bean);
		}

		String[] separatorSections = new String[sections.length];
		int[] counts = new int[sections.length];
		int index = 0;
		int lastIndex = 0;
		for (int i = 0; i < sections.length; i++) {
			ArrayList categoryBeans = (ArrayList) groupedBeans
					.get(sections[i]);
			if (categoryBeans != null) {
				Collections.sort(categoryBeans, sortComparator);
				// header entry for this section
				ContactItem sectionBean = new ContactItem();
				sectionBean.rank = -1;
				sectionBean.nameInfo = new InfoField();
				sectionBean.nameInfo.mValue = sections[i];
				result.add(sectionBean);
				sectionIndexMap.put(sectionBean.nameInfo.mValue, Integer
						.valueOf(index));
				// separatorSections and counts are filled from the front for present sections
				// only; each count includes the header row.
				separatorSections[lastIndex] = sections[i];
				int count = 1;
				count += categoryBeans.size();
				counts[lastIndex] = count;
				lastIndex++;
				positionSectionMap.put(index++, sectionBean.nameInfo.mValue);
				for (int j = 0; j < categoryBeans.size(); j++) {
					positionSectionMap.put(index++, sectionBean.nameInfo.mValue);
					result.add(categoryBeans.get(j));
				}
			}
		}
		try {
			sectionIndexer = new AlphaSectionIndexer(separatorSections,
					counts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return assignGroupIndices(result);
	}

	private ArrayList filterChecked(ArrayList list) {
		if (list == null || list.size() == 0) {
			list = null;
		} else if (checkedContactIds == null || checkedContactIds.size() == 0) {
			preCheckedCount = 0;
		} else {
			preCheckedCount = checkedContactIds.size();
			ArrayList result = new ArrayList();
			for (Object objBean : list) {
				ContactItem bean = (ContactItem) objBean;
				if (!checkedContactIds.contains(bean.contactId)) {
					result.add(bean);
				}
			}
			list = result;
		}
		return list;
	}

	private ArrayList assignGroupIndices(ArrayList list) {
		// Numbers the entries with rank 0 as 0, 1, 2, ... in list order through sortIndex; headers
		// (rank -1) and other ranks keep their value.
		int groupIndex = -1;
		if (list == null || list.size() == 0) {
			return null;
		} else {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ContactItem bean = (ContactItem) list.get(i);
				if (bean == null) {
					continue;
				}
				if (bean.rank == 0) {
					groupIndex++;
					((ContactItem) list.get(i)).sortIndex = groupIndex;
				}
			}
		}
		return list;
	}

	@Override
	public void onLetterSelected(int x, String letter, int direction, int phase) {
		rulerView.setCurrentLetter(letter);
		// Only letters that have a section move the list; the ruler and navigation icon update
		// either way.
		if (sectionIndexMap != null && sectionIndexMap.containsKey(letter)) {
			contactList.setSelection(((Integer) sectionIndexMap
					.get(letter)).intValue());
		}
		navigationIcon.setVisibility(View.VISIBLE);
		navigationIcon.update(x, letter, direction, phase);
		// Each touch reschedules the hide task, so the icon stays until 700 ms after the last
		// letter touch.
		handler.removeCallbacks(hideRulerTask);
		handler.postDelayed(hideRulerTask, 700);
	}

	@Override
	public void onBackPressed() {
		getSelectedContacts().clear();
		super.onBackPressed();
	}

	public static void hideKeyboard(FragmentActivity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Nothing is done when no view has focus, since there is then no window token to hide
		// from.
		if (imm != null && activity.getCurrentFocus() != null) {
			try {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final Boolean canSelectMore() {
		// Already-checked plus newly picked contacts must stay below four; e.g. 2 prechecked and 1
		// picked gives 3, so one more is allowed.
		if ((this.preCheckedCount + selectedContacts.size()) < 4) {
			return true;
		}
		return false;
	}

	final void showSelectTip() {
		if (tipToast == null) {
			tipToast = Toast.makeText(SelectContactActivity.this,
					R.string.select_contact_tip, Toast.LENGTH_SHORT);
		}
		// Any showing toast is cancelled first, and ToastMessageCallback shows it again 100 ms
		// later; after onDestroy clears the handler, nothing is posted.
		tipToast.cancel();
		if (handler != null) {
			handler.sendEmptyMessageDelayed(MSG_SHOW_SELECT_TIP, 100);
		}
	}
}
