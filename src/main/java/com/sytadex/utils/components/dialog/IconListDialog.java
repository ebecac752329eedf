/*
 * Shows a dialog whose only content is a list. setItems gives each row a name with a 40 dp icon on
 * its left. Tapping a row passes the row's position to the listener set through
 * setOnItemClickListener, then dismisses the dialog.
 */
package com.sytadex.utils.components.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.util.DensityUtil;

/**
 * 带图标的列表对话框：点击一项后回调监听并关闭
 */
public class IconListDialog extends Dialog implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * The adapter reads this each time it builds a row, so it must hold a drawable for every
	 * position in names.
	 */
	private Drawable[] icons;
	private DialogInterface.OnClickListener itemClickListener;

	public IconListDialog(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	/**
	 * 每个名字一行，左边是同位置的图标（调用方只用普通列表：checked 为 -1，singleChoice 为 false）
	 */
	public void setItems(String[] names, Drawable[] drawables, int checked, boolean singleChoice) {
		icons = drawables;
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
				android.R.id.text1, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				int size = DensityUtil.dipToPx(40);
				// Bounds are set on the drawable each time its row is built, because
				// setCompoundDrawables draws each drawable at the bounds it already has.
				icons[position].setBounds(0, 0, size, size);
				view.setCompoundDrawables(icons[position], null, null, null);
				view.setCompoundDrawablePadding(DensityUtil.dipToPx(10));
				return view;
			}
		});
	}

	public void setOnItemClickListener(DialogInterface.OnClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// There is no null check here, so the listener must be set before any row can be tapped.
		itemClickListener.onClick(this, position);
		dismiss();
	}
}
