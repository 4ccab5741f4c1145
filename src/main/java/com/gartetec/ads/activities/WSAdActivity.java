package com.gartetec.ads.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gartetec.ads.adutils.BroadcastHandler;
import com.gartetec.ads.adutils.WSLog;
import com.gartetec.ads.views.CrazyView;
import com.gartetec.ads.views.ExpandoView;
import com.gartetec.ads.views.LandingPageView;

public class WSAdActivity extends Activity {
	boolean shouldReload = false;
    
	private int adHashCode;
	
	ExpandoView expandoView;
	LandingPageView landingView;
	CrazyView crazyView;
	
	final void closeAd() {
    	if(landingView != null) {
    		landingView.destroy();
    	}
    	
    	if(crazyView != null) {
    		crazyView.destroy();
    	}
    	
    	if(expandoView != null) {
    		expandoView.destroy();
    	}
    	
    	finish();
    }
	
	static void showLandingPage(WSAdActivity activity, Bundle bundle) {
		try {
			activity.shouldReload = true;
			String url = bundle.getString("url");
			activity.landingView = new LandingPageView(activity);
			if(bundle.getBoolean("transparent", false)) {
				activity.landingView.setTransparent(true);
			} else {
				activity.setTheme(android.R.style.Theme_Black_NoTitleBar);
			}
			if(bundle.getBoolean("toolbar", false)) {
				activity.landingView.setToolBarVisibility(true);
			}
			if(bundle.getBoolean("close_button", false)) {
				activity.landingView.setCloseButtonVisibility(true);
			}
			activity.landingView.setDuration(bundle.getInt("duration", 0));
			activity.landingView.setOnCloseListener(new LandingPageCloseListener(activity));
			activity.landingView.load(url);
			activity.setContentView(activity.landingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} catch (Exception ex) {
			WSLog.error("Create landingpage ad exception");
		}
	}
	
	static void showCrazyAd(WSAdActivity activity, Bundle bundle) {
		try {
			String url = bundle.getString("url");
			activity.crazyView = new CrazyView(activity);
			if(bundle.getBoolean("transparent", false)) {
				activity.crazyView.setTransparent(true);
			} else {
				activity.setTheme(android.R.style.Theme_Black_NoTitleBar);
			}
			if(bundle.getBoolean("close_button", false)) {
				activity.crazyView.setCloseButtonVisibility(true);
			}
			activity.crazyView.setDuration(bundle.getInt("duration", 0));
			activity.crazyView.setOnCloseListener(new CrazyCloseListener(activity));
			activity.crazyView.load(url);
			activity.setContentView(activity.crazyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} catch (Exception ex) {
			WSLog.error("Create crazy ad exception");
		}
	}
	
	static void showExpandoAd(WSAdActivity activity, Bundle bundle) {
		try {
			activity.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
			int mode = bundle.getInt("mode", 1);
			int position = bundle.getInt("position", Gravity.BOTTOM);
			activity.getWindow().getAttributes().gravity = position | Gravity.CENTER_HORIZONTAL;
			activity.expandoView = new ExpandoView(activity, position, mode);
			activity.getWindow().setLayout(activity.expandoView.getExpandedWidth(), activity.expandoView.getExpandedHeight());
			// Let touches outside the ad reach the window behind it
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			activity.expandoView.setOnCloseButtonClickListener(new ExpandoCloseListener(activity));
			if(bundle.containsKey("video_url")) {
				activity.expandoView.setVideoURL(bundle.getString("video_url"));
			}
			activity.expandoView.setDuration(bundle.getInt("duration", 0));
			activity.expandoView.loadImage(bundle.getString("image_url"));
			activity.setContentView(activity.expandoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} catch (Exception ex) {
			WSLog.error("Create expando ad exception");
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
        	Intent intent = getIntent();
        	Bundle dataBundle = intent.getExtras();
        	
        	//parse inputs
            String jsonContent = dataBundle.getString("display");
            adHashCode = dataBundle.getInt("hash_code");
            
            BroadcastHandler.sendBroadcast2(this, adHashCode, "disableAdRotate");
            
            new Handler().post(new LaunchTask(this, jsonContent, dataBundle));
            
        } catch (Exception ex) {
        	WSLog.error("Create WSAd exception");
        }
        
    }

    @Override
    protected void onDestroy() {
    	WSLog.trace();
    	
    	closeAd();
    	
    	BroadcastHandler.sendBroadcast2(this, adHashCode,"showBanner");
    	if(shouldReload) {
    		BroadcastHandler.sendBroadcast2(this, adHashCode,"reloadBanner");
    	}
    	
    	super.onDestroy();
    }
}
