/*
 * Shows WebView load progress on an optional TextProgressBar, hiding the bar once loading reaches
 * 100 and showing it for any lower value, and sends page console messages to WSLog.
 */
package com.gartetec.ads.units;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gartetec.ads.adutils.WSLog;
import com.gartetec.ads.views.TextProgressBar;

/**
 * An extension of {@link WebChromeClient} that shows the loading
 * progress on a {@link TextProgressBar}.
 */
public class ProgressBarWebChromeClient extends WebChromeClient{
	/**
	 * Set through setProgressBar; while it is null, progress updates are ignored.
	 */
	private TextProgressBar progressBar;

	public final void setProgressBar(TextProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		StringBuilder sb = new StringBuilder();
		// Formats the message as "message at source:line"; returning true marks the console
		// message as handled by this client.
		sb.append(consoleMessage.message()).append(" at ").append(consoleMessage.sourceId())
				.append(":").append(consoleMessage.lineNumber());
		WSLog.traceConsole();
		WSLog.d(sb.toString());
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		if (progressBar != null) {
			progressBar.setProgress(progress);
			// For example, 35 shows "35%" with the bar visible, and 100 hides it; a later value
			// below 100 makes it visible again.
			if (progress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
