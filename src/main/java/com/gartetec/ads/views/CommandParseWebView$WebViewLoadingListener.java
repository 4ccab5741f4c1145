package com.gartetec.ads.views;

import java.net.URI;
import java.util.List;

/**
 * WebViewLoadingListener interface for {@link CommandParseWebView}
 */
public interface CommandParseWebView$WebViewLoadingListener {
    /**callback:on page started*/
	void onPageStarted();

	/**callback:on page finished*/
	void onPageFinished(String url);

	/**callback:on should override url*/
	boolean onShouldOverrideUrl(URI uri, List query);
}
