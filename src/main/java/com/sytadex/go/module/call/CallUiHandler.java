/*
 * Receives messages from the call module's loaders and settings and applies them to
 * CallContainer's fields and views on the handler's thread. Codes 100 and 102 replace the
 * favourite list and the call log, 103 adds one call, 104 and 105 add and remove favourites, and
 * 106 opens the contact picker. The favourite list is shared with the container, and recordCount
 * is kept equal to its size after each add or remove.
 */
package com.sytadex.go.module.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sytadex.utils.components.blend.BlendResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the loaded data and the setting row's requests to the call container on the UI thread.
 */
class CallUiHandler extends Handler {

	/**
	 * The no-argument Handler constructor binds to the looper of the constructing thread.
	 */
	CallUiHandler(CallContainer callContainer) {
		container = callContainer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// 常用联系人加载完成
			container.callRecords = (List) msg.obj;
			container.rebuildCells();
			break;
		case 102:
			// 通话记录加载完成
			container.rightList.setRecords((ArrayList) msg.obj);
			container.rightList.refreshCells();
			break;
		case 103:
			// 新的通话记录
			container.rightList.addRecord((CallBean) msg.obj);
			break;
		case 104:
			// 新添加的常用联系人
			List added = (List) msg.obj;
			// Each added record is appended before its cell is blended, so callRecords.size() - 1
			// is that record's index.
			for (int i = 0; i < added.size(); i++) {
				ContactRecord record = (ContactRecord) added.get(i);
				container.callRecords.add(record);
				BlendResult cell = new BlendResult();
				cell.mode = 771;
				cell.tag = record;
				cell.label = record.name;
				// A missing photo is loaded from the contact before blending.
				if (null == record.photo) {
					record.photo = container.callLogLoader.loadContact(container.getContext(),
							record.contactId).photo;
				}
				cell.blend(container.getContext(), container.photoOf(container.callRecords.size() - 1),
						container.singleMask);
				// The second argument becomes true once the list holds four or more records;
				// adding the fourth gives true.
				container.settingView.insertItem(cell, container.callRecords.size() >= 4);
			}
			container.recordCount = container.callRecords.size();
			break;
		case 105:
			// 删除常用联系人
			container.callRecords.remove(msg.obj);
			container.dataLoader.delCommonContact((ContactRecord) msg.obj);
			container.recordCount = container.callRecords.size();
			break;
		case 106:
			// 打开联系人选择界面
			ArrayList ids = new ArrayList();
			// Collects the current favourites' contact ids so the picker can show them as already
			// checked; the picker reports back with request code 100.
			for (int i = 0; i < container.callRecords.size(); i++) {
				ids.add(((ContactRecord) container.callRecords.get(i)).contactId);
			}
			Intent intent = new Intent(container.getContext(), SelectContactActivity.class);
			intent.putIntegerArrayListExtra("had_checked_contacts", ids);
			((Activity) container.getContext()).startActivityForResult(intent, 100);
			break;
		}
	}

	private final CallContainer container;
}
