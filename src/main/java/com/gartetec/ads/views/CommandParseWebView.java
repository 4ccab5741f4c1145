/*
 * Builds a WebView set up for ad pages. The constructor attaches a CommandParseWebViewClient whose
 * loading events go to a WebViewLoadingRelay built on this view. It also enables JavaScript and
 * plugins and exposes a WSJavaScriptInterface to page script. configureScrollBars and
 * configureCache are separate steps that callers run after construction. configureCache replaces
 * the default chrome client with a CrazyTask and sets the app cache path to the "wsad" cache
 * folder, which clearWebViewCache deletes. destroy releases the JavaScript interface before the
 * WebView itself.
 */
package com.gartetec.ads.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gartetec.ads.adutils.WSJavaScriptInterface;
import com.gartetec.ads.units.CommandParseWebViewClient;
import com.gartetec.ads.units.CommandParseWebViewClient$LoadingListener;
import com.gartetec.utils.GenericUtils;

import java.io.File;

/**
 * WebView with extra configurations 
 */
public class CommandParseWebView extends WebView {
	/**
	 * Created by a field initializer, so it already exists when the constructor hands it to the
	 * web client.
	 */
	private CommandParseWebViewClient$LoadingListener loadingListener = new WebViewLoadingRelay(this);
	
	/**
	 * Package-private and null until setWebViewLoadingListener is called.
	 */
	CommandParseWebView$WebViewLoadingListener webViewLoadingListener;
	private WSJavaScriptInterface javaScriptInterface;
	/**
	 * The host view's context, used by clearWebViewCache and configureCache for database and cache
	 * locations.
	 */
	Context context;
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	public CommandParseWebView(View adView) {
		super(adView.getContext());
		this.context = adView.getContext();

		// The client keeps adView and passes it to CommandParser with each parsed navigation.
		CommandParseWebViewClient webClient = new CommandParseWebViewClient(adView);
		webClient.setLoadingListener(loadingListener);
		setWebViewClient(webClient);

		// A plain default chrome client; configureCache replaces it with a CrazyTask.
		WebChromeClient wvcc = new WebChromeClient();
		setWebChromeClient(wvcc);
		// Set web view background color to black
		setBackgroundColor(Color.BLACK);
		// Turn on JavaScript
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadsImagesAutomatically(true);
        
		// Page JavaScript reaches this object under the name "WSJavaScriptInterface"; destroy
		// releases it.
		javaScriptInterface = new WSJavaScriptInterface(getContext(), this);
		addJavascriptInterface(javaScriptInterface, "WSJavaScriptInterface");
	}

	/* Deletes the WebView databases, the WebView cache and the "wsad" cache folder. */
	static void clearWebViewCache(CommandParseWebView view) {
		// Beyond the two named databases, clearCache(true) also removes on-disk cache files, and
		// "wsad" is the same folder configureCache uses as its app cache path.
		view.context.deleteDatabase("webview.db");
		view.context.deleteDatabase("webviewCache.db");
		view.clearCache(true);
		GenericUtils.deleteCacheFolder(view.context, "wsad");
	}
	
	@SuppressWarnings("deprecation")
	public final void configureScrollBars() {
		setScrollbarFadingEnabled(true);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		
		// Touch events on this view now go to a LandingPageTask built on it.
		this.setOnTouchListener(new LandingPageTask(this));
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public final void configureCache() {
		// new Handler() binds to the calling thread's Looper, so the ExpandoTask runs after
		// configureCache returns, not inline.
		new Handler().post(new ExpandoTask(this));
		WebSettings webSettings = getSettings();
		webSettings.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = context.getCacheDir().getPath() + "/wsad";
		File path = new File(appCachePath);
		if (!path.exists()) {
		    // mkdir creates only the last path level; the app cache directory returned by
		    // getCacheDir already exists.
		    path.mkdir();
		}
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
	    webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		setWebChromeClient(new CrazyTask(this));
	}

	@Override
	public void destroy() {
		// The only constructor always assigns javaScriptInterface, so it is non-null here.
		javaScriptInterface.destroy();
		super.destroy();
	}

	public void setWebViewLoadingListener(CommandParseWebView$WebViewLoadingListener webViewLoadingListener) {
		this.webViewLoadingListener = webViewLoadingListener;
	}
}
