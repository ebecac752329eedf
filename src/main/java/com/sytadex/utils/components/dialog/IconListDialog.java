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
	private Drawable[] icons;
	private DialogInterface.OnClickListener itemClickListener;

	public IconListDialog(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	/**
	 * @param checked 选中项，-1 为无
	 * @param singleChoice 是否以单选方式标出选中项
	 */
	public void setItems(String[] names, Drawable[] drawables, int checked, boolean singleChoice) {
		icons = drawables;
		listView.setAdapter(new ArrayAdapter<String>(getContext(), singleChoice ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_1, android.R.id.text1, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				int size = DensityUtil.dipToPx(40);
				icons[position].setBounds(0, 0, size, size);
				view.setCompoundDrawables(icons[position], null, null, null);
				view.setCompoundDrawablePadding(DensityUtil.dipToPx(10));
				return view;
			}
		});
		if (singleChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setItemChecked(checked, true);
		}
	}

	public void setOnItemClickListener(DialogInterface.OnClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickListener != null) {
			itemClickListener.onClick(this, position);
		}
		dismiss();
	}
}
