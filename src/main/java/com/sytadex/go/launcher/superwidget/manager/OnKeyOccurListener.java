package com.sytadex.go.launcher.superwidget.manager;

import android.view.KeyEvent;

/**
 * 按键事件监听接口
 * 
 */
public interface OnKeyOccurListener {
	/**
	 * 按下类型
	 * 
	 * @param keyCode
	 *            按下的键值
	 * @param event
	 *            事件
	 * @return
	 */
	public boolean onKeyEventDown(int keyCode, KeyEvent event);

	/**
	 * 抬起类型
	 * 
	 * @param keyCode
	 *            抬起的键值
	 * @param event
	 *            事件
	 * @return
	 */
	public boolean onKeyEventUp(int keyCode, KeyEvent event);
}
