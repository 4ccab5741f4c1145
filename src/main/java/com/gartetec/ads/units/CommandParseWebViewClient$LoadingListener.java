package com.gartetec.ads.units;

import java.net.URI;
import java.util.List;

/**
 * LoadingListener interface for {@link CommandParseWebViewClient}
 * It contain the methods should be implemented with the CommandParseWebViewClient class
 */
public interface CommandParseWebViewClient$LoadingListener {
	void onPageStarted();

	void onPageFinished(String url);

	boolean onShouldOverrideUrl(URI uri, List query);

	void onLoadError();
}
