/*
 * Callback receiving x and y coordinates when a scroll begins and when it ends.
 */
package com.sytadex.utils.components;

public interface ScrollListener {

	void onScrollBegin(int x, int y);
	
	void onScrollEnd(int x, int y);
}
