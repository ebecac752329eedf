package com.sytadex.go.launcher.superwidget.wp8.ui;

class PagePosition {

	final InnerPicturesView owner;
	private int page = -1;
	private int column = -1;
	private int row = -1;
	
	public PagePosition(InnerPicturesView owner, int page, int column, int row) {
		this.owner = owner;
		this.page = page;
		this.column = column;
		this.row = row;
	}
	
	public int getRow() {
		return this.row;
	}
}
