/*
 * Callback interface with one method that receives an ADEvent.
 */
package com.tencent.ads;

public interface ADEventListener {
	public void onEvent(ADEvent event);
}
