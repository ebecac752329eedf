package com.sytadex.go.module.call;

/**
 * data query callback
 */

public interface OnQueryDataListener {
	/**
	 * 	 
	 * @param isQueryOneData 
	 * 	if true, indicate that only query one data
	 * @param result
	 *  query result
	 * @param queryArgument
	 *  argument for query
	 * @param data
	 *  the result data query by queryArgument
	 */
	public void onQueryFinish(boolean isQueryOneData, int result, 
			Object queryArgument, Object data);

}
