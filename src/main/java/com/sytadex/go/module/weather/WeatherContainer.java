/*
 * Hosts one weather row as its content view. The cell is sized to the shared widget width and the
 * large-cell height resource, and the measured size is forced to the shared widget dimensions.
 * Each lifecycle callback is passed on to the content view when it implements WidgetLifecycle.
 */
package com.sytadex.go.module.weather;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.WidgetLifecycle;

public class WeatherContainer extends BaseContainer implements View.OnClickListener,	WidgetLifecycle {
	
	public WeatherContainer(Context context) {
		super(context);
		int ic_height = context.getResources().getDimensionPixelSize(R.dimen.grid_large_cell_height);
		setCellSize(DensityUtil.widgetWidth, ic_height);
		setContentView(createItem());
	}
	
	
	private WeatherItem createItem(){
		WeatherItem item = null;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If inflation throws, a code-built WeatherItem is used instead; that constructor only
		// sets a background and does not call initData.
		try {
			item = (WeatherItem) inflater.inflate(R.layout.weather_item_layout, null);
		} catch (Exception e) {
			item = new WeatherItem(getContext());
			Logger.log("WeatherContainer", e);
		}
		if(item!= null){
		   // Uses cellWidth and cellHeight, so setCellSize must be called before createItem in the
		   // constructor.
		   ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(cellWidth, cellHeight);
		   item.setLayoutParams(params);
		}
		return item;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces whatever the parent measured and ignores the incoming measure specs.
		setMeasuredDimension(DensityUtil.widgetWidth, DensityUtil.widgetHeight);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}


	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onResume() {
		if(isListenerView(contentView)){
			((WidgetLifecycle)contentView).onResume();
		}
	}

	@Override
	public void onPause() {
		if(isListenerView(contentView)){
			((WidgetLifecycle)contentView).onPause();
		}
	}

	@Override
	public void onStop() {
		if(isListenerView(contentView)){
			((WidgetLifecycle)contentView).onStop();
		}
	}

	@Override
	public void onDestroy() {
		if(isListenerView(contentView)){
			((WidgetLifecycle)contentView).onDestroy();
		}
	}

	private boolean isListenerView(View view) {
		if (view == null) {
			return false;
		}
		if (view instanceof WidgetLifecycle) {
			return true;
		}
		return false;
	}

}
