package com.gartetec.ads.units;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartetec.ads.adutils.CommandParser;
import com.gartetec.ads.adutils.WSLog;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * WebViewClient that passes the query parameters of loading URLs
 * to the loading listener and to the {@link CommandParser}.
 */
public class CommandParseWebViewClient extends WebViewClient {
	/**
	 * Optional; every callback checks it for null, so with no listener the events are simply not
	 * forwarded.
	 */
	private CommandParseWebViewClient$LoadingListener loadingListener;
	/**
	 * The view given to the constructor, passed to CommandParser.handleCommand along with each
	 * parsed query.
	 */
	private View hostView;

	public CommandParseWebViewClient(View adView) {
		hostView = adView;
	}

	public final void setLoadingListener(CommandParseWebViewClient$LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (loadingListener != null) {
			loadingListener.onPageFinished(url);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (loadingListener != null) {
			loadingListener.onPageStarted();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (loadingListener != null) {
			loadingListener.onLoadError();
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView load the URL normally; true tells it this client has
		// handled the navigation.
		boolean consumed = false;
		WSLog.trace();
		if (url.startsWith("cmd://")) {
			consumed = true;
			WSLog.trace();
		} else {
			URI uri;
			try {
				// The whole URL is decoded before URI parsing; a decoding or syntax error returns
				// false, leaving the load to the WebView.
				uri = new URI(URLDecoder.decode(url, "UTF-8"));
			} catch (URISyntaxException e) {
				WSLog.d("Parse URI error");
				return consumed;
			} catch (UnsupportedEncodingException e) {
				WSLog.d("Parse URI UnsupportedEncodingException");
				return consumed;
			}

			List query;
			try {
				// Reads the URI's query into name/value pairs; any exception here also returns
				// false without calling the parser.
				query = URLEncodedUtils.parse(uri, "UTF-8");
			} catch (Exception e) {
				WSLog.e("WebViewClient parse URI error");
				return consumed;
			}
			CommandParser.getInstance().wrapWsInfo(query);
			// With no listener the && skips the call, so only the command parser can consume the
			// load.
			if (loadingListener != null && loadingListener.onShouldOverrideUrl(uri, query)) {
				consumed = true;
			}
			// The command parser always sees the query, even when the listener consumed it
			if (CommandParser.getInstance().handleCommand(hostView,
					view.hashCode(), query)) {
				consumed = true;
			}
		}
		return consumed;
	}
}
