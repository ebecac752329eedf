package com.sytadex.go.module.call;

public interface LetterSelectListener {
	/**
	 * Called when a letter on the ruler view is touched.
	 * 
	 * @param x
	 *            x position of touch point
	 * @param letter
	 *            the touched section letter
	 */
	public void onLetterSelected(int x, String letter, int direction, int phase);
}
