/*
 * Lays out a 30dp ProgressBar with a percentage label centered beneath it. setProgress updates
 * both together, so a value of 42 moves the bar and shows "42%".
 */
package com.gartetec.ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetec.utils.GenericUtils;

/**
 * A layout holding a {@link ProgressBar} with the
 * progress percentage text below it
 */
@SuppressWarnings("deprecation")
public class TextProgressBar extends RelativeLayout {
	/**
	 * Created in initViews, which every constructor calls, so it is never null after construction.
	 */
	private ProgressBar progressBar;
	private TextView percentText;
	private Context context;
	
	public TextProgressBar(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		this.progressBar = new ProgressBar(context);
        // The fixed id lets the label's BELOW rule refer to the bar within this layout.
        progressBar.setId(10);
        // A maximum of 100 matches the 0-100 progress that WebChromeClient reports, so values map
        // directly to percent.
        progressBar.setMax(100);
        int width = (int) GenericUtils.dpToPx(30, context);
        int height = (int) GenericUtils.dpToPx(30, context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressBar.setLayoutParams(params);
        this.addView(progressBar);
        
        //let's add progress text
        this.percentText = new TextView(context);
        // The scaled size is truncated to an int before it is used as the text size.
        percentText.setTextSize((int) GenericUtils.getSpUnitSize(context));
        // Shows "0%" until the first setProgress call.
        percentText.setText("0%");
        params = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, progressBar.getId());
        percentText.setLayoutParams(params);
        this.addView(percentText);
	}
	
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
		// The label is built from the raw value, so 7 gives "7%".
		percentText.setText(progress+"%");
	}
}
