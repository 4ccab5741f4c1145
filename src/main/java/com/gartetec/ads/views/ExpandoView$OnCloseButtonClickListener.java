package com.gartetec.ads.views;

/**
 * OnCloseButtonClickListener for {@link ExpandoView}
 */
public interface ExpandoView$OnCloseButtonClickListener {
	void onCloseButtonClick();
}
