/*
 * Defines a full-screen ad that disables closing in every constructor and, unlike CrazyView, does
 * no scroll-bar setup; destroy runs only when the inherited webView is set.
 */
package com.gartetec.ads.views;

import android.content.Context;
import android.util.AttributeSet;

import com.gartetec.ads.adutils.WSLog;
import com.gartetec.ads.types.FullScreenAd;

public class LandingPageView extends FullScreenAd {

	public LandingPageView(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
		setCloseAllowed(false);
	}

	public LandingPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCloseAllowed(false);
	}

	public LandingPageView(Context context) {
		super(context);
		setCloseAllowed(false);
	}

	@Override
	public void destroy() {
		if (webView != null) {
			WSLog.trace();

			super.destroy();
		}
	}

}
