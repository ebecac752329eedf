/*
 * Declares one callback that receives a boolean flag, a type object and a value when a query
 * finishes.
 */
package com.sytadex.go.module.calendar;

public interface OnQueryDataListener {

	public void onQueryFinish(boolean isMuti, Object type, Object value);
	
}
