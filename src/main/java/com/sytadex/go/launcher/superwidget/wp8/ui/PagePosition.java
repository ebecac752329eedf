/*
 * Holds the row, column and view id of a grid cell for an InnerPicturesView; only the view id can
 * be read back.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

class PagePosition {

	final InnerPicturesView owner;
	private int row = -1;
	private int column = -1;
	private int viewId = -1;
	
	public PagePosition(InnerPicturesView owner, int row, int column, int viewId) {
		this.owner = owner;
		this.row = row;
		this.column = column;
		this.viewId = viewId;
	}
	
	public int getViewId() {
		return this.viewId;
	}
}
