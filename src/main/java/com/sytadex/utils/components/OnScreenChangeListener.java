/*
 * Screen-switch listener; the count callback passes the new size first and then the previous size.
 */
package com.sytadex.utils.components;

/**
 * <br> 类描述: 切屏监听
 */
public interface OnScreenChangeListener {

	void onCurrentScreenChange(int before, int curent);
	
	void onScreenCountChange(int size, int before);

}
