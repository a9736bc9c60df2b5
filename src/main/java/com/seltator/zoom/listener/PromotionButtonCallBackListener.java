/*
 * Callback that receives a promotion button's view and its row position.
 */
package com.seltator.zoom.listener;

import android.view.View;

public interface PromotionButtonCallBackListener {

	void promotionClick(View v, int position);
}
