/*
 * Builds a call widget from three parts: a handle icon that opens the dialer, a setting strip of
 * contact cells, and a paged list of recent calls. Loading is asynchronous. CallRecords is asked
 * for common contacts and for call history with request codes, the answers arrive through
 * onResult, and onResult forwards each one to uiHandler as a message. rebuildCells turns
 * callRecords into blended cells for the strip. A call-log content observer is registered at the
 * end of initViews and removed in onDestroy.
 */
package com.sytadex.go.module.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.data.call.CallDataHandler;
import com.sytadex.go.launcher.superwidget.data.call.ContactBgLoader;
import com.sytadex.go.launcher.superwidget.data.call.ContactsLoader;
import com.sytadex.go.launcher.superwidget.util.ImageLoaderHelper;
import com.sytadex.go.launcher.superwidget.wp8.util.ActivityLauncher;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseIcon;
import com.sytadex.utils.components.WidgetLifecycle;
import com.sytadex.utils.components.blend.BlendResult;

import java.util.ArrayList;
import java.util.List;

public class CallContainer extends BaseContainer implements View.OnClickListener,
		ResultCallback, WidgetLifecycle {
	CallSettingView settingView;
	ArrayList iconCells;
	CallRightList rightList;
	CallRecords dataLoader;
	CallDataHandler callLogLoader;
	/**
	 * ContactRecord items behind the strip; rebuildCells reads them, and iconCells holds their
	 * cells in reverse order.
	 */
	List callRecords;
	/**
	 * Size of callRecords at the last rebuild; it is also passed along when new contacts are
	 * added.
	 */
	int recordCount = 0;
	ArrayList callTypeIds;

	/**
	 * Mask blended with every contact photo in rebuildCells.
	 */
	Bitmap singleMask;

	/**
	 * Created together with the container, so its messages are handled on the thread that
	 * constructed it.
	 */
	private Handler uiHandler = new CallUiHandler(this);

	/**
	 * Notified for changes anywhere under the call-log URI, because descendants are included at
	 * registration.
	 */
	private ContentObserver callLogObserver = new CallLogObserver(this, 
			new Handler());

	public CallContainer(Context context) {
		super(context);
		singleMask = ThumbnailManager.getInstance(getContext()).loadResourceBitmap(
				"call_single_mask");
		initViews(context);
	}

	public void initViews(Context context) {
		dataLoader = new CallRecords(context, this);

		setLayoutParams(new ViewGroup.LayoutParams(
				DensityUtil.screenWidth,
				DensityUtil.cellHeight));

		BaseIcon backgroundIcon = new BaseIcon(getContext());
		backgroundIcon.viewWidth = DensityUtil.cellWidth;
		backgroundIcon.viewHeight = DensityUtil.cellHeight;
		backgroundIcon.setBackgroundResource(R.drawable.blue);
		backgroundIcon.setDrawableResource(R.drawable.phone_icon);
		backgroundIcon.setOnClickListener(this);
		// 255 is the id onClick checks to open the dialer.
		backgroundIcon.setId(255);
		setHandleView(backgroundIcon);

		settingView = new CallSettingView(context);
		settingView.setHandler(uiHandler);
		settingView.setItemSize(DensityUtil.cellWidth,
				DensityUtil.cellHeight);
		Resources rs = context.getResources();

		iconCells = new ArrayList();
		callTypeIds = new ArrayList();
		callRecords = new ArrayList();

		// The answer returns through onResult with code 203, as the history request below returns
		// with 201; until then the strip is set up from the still-empty iconCells.
		dataLoader.getCommonContacts(203);

		settingView.setItems(iconCells);
		settingView.setLayoutParams(new ViewGroup.LayoutParams(settingView.totalWidth,
				settingView.totalHeight));
		Drawable drawable = rs.getDrawable(R.drawable.settingview_line_bg);
		settingView.setBackgroundDrawable(drawable);
		setSettingView(settingView);

		rightList = new CallRightList(this.getContext());
		dataLoader.getCallHistory(CallRecords.CALL_ALL_TYPE, 201);
		setContentView(rightList);

		callLogLoader = new CallDataHandler(getContext());

		// Paired with unregisterCallObserver in onDestroy.
		registerCallObserver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case 255:
			ActivityLauncher.dialNumber(getContext(), null);
			break;
		}
	}

	@Override
	public void onResume() {
		if (!SettingsManager.getInstance(getContext())
				.isAddTipDismissed()) {
			// The reload runs one second later, and only while the add tip has not been dismissed.
			postDelayed(new ReloadRunnable(this), 1000);
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Releases the observer and the loader caches.
		unregisterCallObserver();
		ImageLoaderHelper.clearLoader();
		ContactsLoader.getInstance(getContext()).destroyInstance();
	}

	private void registerCallObserver() {
		getContext().getContentResolver().registerContentObserver(
				CallLog.Calls.CONTENT_URI, true, callLogObserver);
	}

	private void unregisterCallObserver() {
		getContext().getContentResolver().unregisterContentObserver(
				callLogObserver);
	}

	final void rebuildCells() {
		recordCount = callRecords.size();
		iconCells.clear();
		for (int i = 0; i < recordCount; ++i) {
			ContactRecord record = (ContactRecord) callRecords.get(i);
			BlendResult navCell = new BlendResult();
			// contact cell
			navCell.mode = 771;
			navCell.tag = record;
			navCell.label = record.name;
			// A missing photo is looked up once through callLogLoader; if it is still null,
			// photoOf picks a background instead.
			if (null == record.photo) {
				record.photo = callLogLoader.loadContact(getContext(),
						record.contactId).photo;
			}
			navCell.blend(getContext(), photoOf(i), singleMask);

			callTypeIds.add(Integer.valueOf(record.callType));
			// Inserting at 0 reverses the order: records A, B, C become cells C, B, A.
			iconCells.add(0, navCell);
		}
		
		// The add cell goes in front only for three or fewer contacts, e.g. [add, C, B, A]; with
		// four or more there is none.
		if (recordCount <= 3) {
			BlendResult navCell = new BlendResult();
			// "add contact" button cell
			navCell.mode = 769;
			navCell.tag = null;
			navCell.drawable = getContext().getResources()
					.getDrawable(R.drawable.add);
			iconCells.add(0, navCell);
		}
		// Old views are removed before setItems so the strip is rebuilt from the new list.
		settingView.removeAllViews();
		settingView.setItems(iconCells);
	}

	/**
	 * The favourite's photo; without one, its stored default background, or the next one unlike its
	 * neighbours', whose index is stored so that it keeps it.
	 */
	final Bitmap photoOf(int position) {
		ContactRecord record = (ContactRecord) callRecords.get(position);
		if (null != record.photo) {
			return record.photo;
		}
		// -1 means no background has been chosen yet; the chosen index is written back through
		// callLogLoader so the contact keeps it later.
		if (-1 == record.unknowBitmapIndex) {
			record.unknowBitmapIndex = ContactBgLoader.getInstance().nextIcon(getContext(),
					bgIndexAt(position - 1), bgIndexAt(position + 1)).index;
			callLogLoader.updateBitmapIndex(record);
		}
		return ContactBgLoader.getInstance().getIcon(getContext(), record.unknowBitmapIndex).bitmap;
	}

	/**
	 * Returns -1 outside the list, so the first and last contacts have one real neighbour; e.g.
	 * position 0 asks for index -1 and gets -1.
	 */
	private int bgIndexAt(int position) {
		return position < 0 || position >= callRecords.size() ? -1
				: ((ContactRecord) callRecords.get(position)).unknowBitmapIndex;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with RESULT_OK and data is handled; a missing or empty "Uris" list
		// does nothing.
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK && null != data) {
			ArrayList<String> uris = data.getExtras().getStringArrayList(
					"Uris");
			if ((null == uris) || (0 == uris.size())) {
				return;
			} else {
				// The answer returns through onResult with code 204.
				dataLoader.addNewCommonContact(uris, recordCount, 204);
			}
		}
	}

	@Override
	public void onResult(boolean success, int code, Object result, Object params) {
		Message msg = uiHandler.obtainMessage();
		switch (code) {
		case 203:
			msg.what = 100;
			if (null != params) {
				msg.obj = params;
			}
			uiHandler.sendMessage(msg);
			break;
		case 204:
			msg.what = 104;
			if (null != params) {
				msg.obj = params;
			}
			uiHandler.sendMessage(msg);
			break;
		case 201:
			msg.what = 102;
			if (null != params) {
				msg.obj = params;
			}
			uiHandler.sendMessage(msg);
			break;
		case 200:
			msg.what = 103;
			if (null != result) {
				msg.obj = result;
			}
			uiHandler.sendMessage(msg);
			break;
		}
	}
}
