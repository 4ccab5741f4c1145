package com.gartetec.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;

import com.gartetec.ads.adutils.BroadcastHandler;
import com.gartetec.ads.adutils.CommandParser;
import com.gartetec.ads.adutils.KeyHelper;
import com.gartetec.ads.adutils.TargetHandler;
import com.gartetec.ads.adutils.WSLog;
import com.gartetec.ads.models.ScreenSize;
import com.gartetec.ads.types.BannerAd;
import com.gartetec.utils.GenericUtils;
import com.gartetec.utils.http.AsyncHttpClient;
import com.gartetec.utils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class WSAdBanner extends BannerAd {

	private static final boolean debugEnabled = KeyHelper.isDebugEnabled();

	private static final String firstRequestPath = KeyHelper.decode("");
	private static final String refreshRequestPath = KeyHelper.decode("");

	private int width;
	int height;
	
	static final String callbackPath = KeyHelper.decode("");
	private static final String clickTrackingPath = KeyHelper.decode("");
	
	int position = Gravity.BOTTOM;
	
	WSAdListener listener;
	
	boolean fadingOut = false;
	AlphaAnimation fadeInAnimation;
	AlphaAnimation fadeOutAnimation;
	private TargetHandler targetHandler;
	private BroadcastReceiver reloadReceiver;
	static String lastCommand = null;
	private static Timestamp lastRequestTime = null;

	private BroadcastReceiver fadeoutReceiver;
	private BroadcastReceiver showReceiver;
	private BroadcastReceiver disableRotateReceiver;
	
	boolean firstAdPending = true;
	
	boolean mediationMode = false;
	
	private boolean windowVisible = false;
	private Handler refreshHandler;
	
	boolean adReady = false;
	private boolean pendingRequest = false;
	boolean adLoadFailed = false;
	
	boolean requestPaused = false;
	private boolean limitLandscapeSize = false;
	
    public void setApplicationId(String appId) {
        targetHandler.setCustomData(appId);
    }
	
	/**
	 * Sets the listener that receives the banner's events.
	 */
	public void setWSAdListener(WSAdListener listener) {
        this.listener = listener;
    }
	
	/**
	 * Posts the query parameters of a callback URI to that URI.
	 * Returns false if the URI's path is not the callback path.
	 */
	static boolean handleCallback(WSAdBanner banner, URI uri, List<NameValuePair> pairs) {
		if(uri.getPath().equals(callbackPath)) {
			RequestParams params = new RequestParams();
			for(NameValuePair pair : pairs) {
				params.a(pair.getName(), pair.getValue());
			}
			new AsyncHttpClient().a(GenericUtils.buildUrlString(uri), params, new CallbackResponseHandler(banner));
			return true;
		}
		return false;
	}
	
	static void markAdReady(WSAdBanner banner) {
		banner.adReady = true;
	}
	
	/* Chooses top (48) or bottom (80) gravity for the banner */
	static void updatePosition(WSAdBanner banner) {
		if(GenericUtils.isViewInUpperHalf(banner.context, banner, banner.height)) {
			banner.position = Gravity.TOP;
			WSLog.trace();
		} else {
			banner.position = Gravity.BOTTOM;
			WSLog.trace();
		}
	}
    
    static boolean isBannerClickUrl(String url) {
        URI uri;
        boolean result = false;
        try
        {
            uri = new URI(URLDecoder.decode(url, "UTF-8"));
        }
        catch(URISyntaxException e)
        {
        	 WSLog.error("String to URI convert error");
             return result;
        }
        catch(UnsupportedEncodingException excp)
        {
        	WSLog.error("String to URI convert UnsupportedEncodingException");
            return result;
        }
        Pattern pattern =Pattern.compile(String.format("%s/[0-9]+$", clickTrackingPath));
        Matcher matcher = pattern.matcher(uri.getPath());
        return matcher.matches();
    }
    
    static void hideBanner(WSAdBanner banner) {
    	banner.fadingOut = true;
    	banner.startAnimation(banner.fadeOutAnimation);
    }
    
    static void showBanner(WSAdBanner banner) {
    	banner.fadingOut = false;
    	banner.startAnimation(banner.fadeInAnimation);
    }
    
    static void clearFirstAdPending(WSAdBanner banner) {
    	banner.firstAdPending = false;
    }
    
    static void clearRequestPaused(WSAdBanner banner) {
    	banner.requestPaused = false;
    }
    
    private Runnable refreshRunnable = new RefreshTask(this);
    
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener  = new LayoutListener(this);
    
    @Override
    public void destroy() {
    	
    	super.destroy();
    		
    	if(reloadReceiver != null) {
    		this.context.unregisterReceiver(reloadReceiver);
    		WSLog.trace();
    	}
    	
    	if(fadeoutReceiver != null) {
    		this.context.unregisterReceiver(fadeoutReceiver);
    		WSLog.trace();
    	}
    	
    	if(showReceiver != null) {
    		this.context.unregisterReceiver(showReceiver);
    		WSLog.trace();
    	}
    	
    	if(disableRotateReceiver != null) {
    		this.context.unregisterReceiver(disableRotateReceiver);
    		WSLog.trace();
    	}
    	
    	WSLog.info("Destroy");
    }
    
    /**
	 * Defers the ad request until the window becomes visible again.
	 */
	public final void deferRequest() {
    	pendingRequest = true;
    	WSLog.trace();
    }
	
	public WSAdBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBanner();
	}
	
	public WSAdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBanner();
	}
	
    public WSAdBanner(Context context) {
        super(context);
        initBanner();
    }
    
    private void initBanner() {
	    	
    	WSLog.info("Start create banner view");
    	
    	KeyHelper.isDebugEnabled();
    	setVisibility(View.INVISIBLE);
    	
    	targetHandler = new TargetHandler(this.context);
    	
    	super.setAdListener(new BannerAdListener(this));
    	
    	getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    	
    	fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setAnimationListener(new FadeInListener(this));
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(0);
        fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
        
        BroadcastHandler handler = new BroadcastHandler(context,webView.hashCode());
        reloadReceiver = handler.registerReceiver2("reloadBanner", new ReloadBannerCommand(this));
        fadeoutReceiver = handler.registerReceiver2("bannerFadeout", new BannerFadeoutCommand(this));
        showReceiver = handler.registerReceiver2("showBanner", new ShowBannerCommand(this));
        disableRotateReceiver = handler.registerReceiver2("disableAdRotate", new DisableRotateCommand(this));

    }
    
    final void requestBanner() {
    	
    	Timestamp currentTime = new Timestamp(Calendar.getInstance().getTimeInMillis());
    	
    	if(lastRequestTime == null || lastCommand == null || Math.abs(GenericUtils.timeDifference(currentTime, lastRequestTime)) >= 20000) {
    		checkNetworkVisibility();
    	} else {
    		
    		int adWidth = (int)GenericUtils.pxToDp(width, this.context);
    		int adHeight = (int)GenericUtils.pxToDp(height, this.context);

    		if(adWidth == 0 || adHeight == 0){
    			adWidth = 320;
    			adHeight = 50;
    		}
    		
    		CommandParser.getInstance();
    		String url = CommandParser.parseCommandUrl(lastCommand, adWidth, adHeight);
    		if(url != null) {
    			WSLog.info("Request for ad");
    			loadUrl(url);
    		}
    		
    	}
    }

    @Override
    protected final void checkNetworkVisibility() {
    	
    	WSLog.info("Request for ad");
    	super.checkNetworkVisibility();
    	
    	String callbackUrl;
    	int adWidth = (int)GenericUtils.pxToDp(width, this.context);
		int adHeight = (int)GenericUtils.pxToDp(height, this.context);

		if(adWidth == 0 || adHeight == 0){
			adWidth = 320;
			adHeight = 50;
		}
		
		WSLog.trace();
		
		if(firstAdPending) {
			callbackUrl = targetHandler.buildWsInfo(adWidth,adHeight);
			postUrl(firstRequestPath, callbackUrl);
		} else {
			callbackUrl = targetHandler.buildWsInfo(adWidth,adHeight);
			postUrl(refreshRequestPath, callbackUrl);
		}
		
    	lastRequestTime = new Timestamp(Calendar.getInstance().getTimeInMillis());
    }
    
    @Override
    protected final void scheduleReload(long delay) {
    	if(windowVisible) {
    		super.scheduleReload(delay);
    		refreshHandler = new Handler();
    		refreshHandler.postDelayed(refreshRunnable, delay);
    	}
    }
    
    public final void setupWebView() {
    	requestPaused = true;
    }
    
    public final void pauseAdTimer() {
    	try {
    		if(webView != null) {
    			webView.loadUrl("javascript:timer.pause()");
    		}
    	} catch (Exception e) {}
    }
    
    public final void resumeAdTimer() {
    	try {
    		if(webView != null) {
    			webView.loadUrl("javascript:timer.resume()");
    		}
    		
    	} catch (Exception e) {
    		WSLog.error("Expception occured when resume ad");
    	}
    }
    
	@Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {                           
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize =  MeasureSpec.getSize(widthMeasureSpec);
        if (wSpecMode != MeasureSpec.EXACTLY) {                                                     
            wSpecSize = (int) GenericUtils.dpToPx(320, context);                                              
        }                                                                                           
        
        if(limitLandscapeSize && wSpecSize > (int) GenericUtils.dpToPx(320, context)) {
        	ScreenSize screenSize = GenericUtils.getScreenSize(context);
			if(screenSize.getHeight() >= screenSize.getWidth()){
				wSpecSize = GenericUtils.getScreenSize(context).getWidth();
			} else {
				wSpecSize = GenericUtils.getScreenSize(context).getHeight();
			}
        }
        
        width = wSpecSize;
        
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (hSpecMode != MeasureSpec.EXACTLY) {                                                     
            hSpecSize = width * 50/320;
        }
        height = hSpecSize;
        
        setMeasuredDimension(width, height);  
		
    }
	
	public final int getPosition() {
		return position;
	}
	
	/**
	 * When enabled, a width above 320dp is limited to the shorter side of the screen.
	 */
	public void limitSizeInLandscapeOrientation(boolean limit) { 
        this.limitLandscapeSize = limit;
    }
	
	public void mediationLoadAd() {
		mediationMode = true;
		requestBanner();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		try {
			if(this != null) {
				if (visibility == View.VISIBLE) {
					windowVisible = true;
					resumeAdTimer();
					if(pendingRequest) {
						pendingRequest = false;
						checkNetworkVisibility();
					}
				} else {
					windowVisible = false;
					pauseAdTimer();
					if(adLoadFailed) {
						pendingRequest = true;
						cancelReload();
					}
				}
			}
		} catch (Exception ex) {
			WSLog.error("Exception occured during banner visibility changed");
		}
	}
	
	public void setAdFirstLoaded() {
		firstAdPending = false;
	}
	
	
	@Override
	protected final void retryLoad() {
		super.retryLoad();
		refreshHandler = new Handler();
		refreshHandler.postDelayed(refreshRunnable, 500);
	}
	
	@Override
	protected final void cancelReload() {
		super.cancelReload();
		if(refreshHandler != null) {
			refreshHandler.removeCallbacks(refreshRunnable);
		}
	}

	public void setAdLoadFailed(boolean manual) {
		this.setVisibility(View.INVISIBLE); 
		loaded = true;
		adLoadFailed = true;
		onLoadFailed(manual);
		WSLog.warn("Get no ad");
	}
}
