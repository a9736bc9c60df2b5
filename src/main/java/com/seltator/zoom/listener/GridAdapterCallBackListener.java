/*
 * Callback that passes one untyped object back from an adapter.
 */
package com.seltator.zoom.listener;

public interface GridAdapterCallBackListener {

	void adapterCallBack(Object obj);

}
