/*
 * Defines a full-screen ad that allows closing and, in every constructor, sets up scroll bars on
 * the inherited webView. destroy runs only when webView is set.
 */
package com.gartetec.ads.views;

import android.content.Context;
import android.util.AttributeSet;

import com.gartetec.ads.adutils.WSLog;
import com.gartetec.ads.types.FullScreenAd;

public class CrazyView extends FullScreenAd {

	public CrazyView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		initialize();
	}

	public CrazyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public CrazyView(Context context) {
		super(context);
		initialize();
	}

	private void initialize() {
		setCloseAllowed(true);
		// Runs after each super constructor, so FullScreenAd must have assigned webView by then.
		webView.configureScrollBars();
	}

	@Override
	public void destroy() {
		// If webView is null, super.destroy is skipped entirely.
		if (webView != null) {
			WSLog.trace();
			super.destroy();
		}
	}
}
