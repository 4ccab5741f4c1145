/*
 * Builds a collapsible ad panel that slides vertically and shows either an image only or, for type
 * 1, a video with an image fallback, a loading spinner and mute and close buttons. initLayout
 * sizes everything from the screen: full width in portrait or half width in landscape, a media
 * height of three quarters of the width, and 60dp more for the whole panel. expand starts the
 * video and plays the slide-in animation; collapse swaps the video for the image and plays
 * slide-out. Listener and task classes share state such as soundMuted, expanded and shouldReshow
 * through the static package-level helpers. onVisibilityChanged schedules an ExpandoReshowTask
 * when the view becomes visible again after having been hidden.
 */
package com.gartetec.ads.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.gartetec.ads.adutils.DownloadImageTask;
import com.gartetec.ads.adutils.WSLog;
import com.gartetec.ads.data.WSImageHandler;
import com.gartetec.ads.data.WSImageHandler$IMAGE;
import com.gartetec.ads.models.ScreenSize;
import com.gartetec.utils.GenericUtils;

@SuppressWarnings("deprecation")
@SuppressLint("ViewConstructor")
/**
 * Used for create the video ads view in the inline 
 */
public class ExpandoView extends RelativeLayout
{
	/**
	 * Package-private and null until setOnCloseButtonClickListener is called.
	 */
	ExpandoView$OnCloseButtonClickListener closeButtonClickListener;
	Context context;
	/**
	 * 1 builds the video layout and any other value builds the image-only layout; the one-argument
	 * constructor keeps 1.
	 */
	int expandoType = 1;

	ImageView adImage;
	VideoView videoView;
	MediaController mediaController;
	ProgressBar progressBar;

	int duration = 0;
	boolean expanded = false;
	MediaPlayer mediaPlayer;
	/**
	 * Starts true, matching the disabled sound icon that initLayout shows first.
	 */
	boolean soundMuted = true;
	WSImageHandler imageHandler;
	boolean shouldReshow = false;
	/* default gravity - show at bottom */
	private int gravity = Gravity.BOTTOM;
	TranslateAnimation slideInAnimation;
	TranslateAnimation slideOutAnimation;
	/**
	 * Records whether the last visibility callback was VISIBLE, so shouldReshow is set only on a
	 * visible-to-hidden change.
	 */
	private boolean visible = false;
	private int width;
	private int height;
	private int expandedWidth;
	private int expandedHeight;
	private ScreenSize screenSize;
	
	/**
	 * Field initializers run before the constructor calls initLayout, so both listeners are
	 * non-null when they are attached to the video view.
	 */
	private MediaPlayer.OnPreparedListener onPreparedListener = new ExpandoPreparedListener(this);

	private View.OnTouchListener touchListener = new ExpandoVideoTouchListener(this);

	public ExpandoView(Context context, int gravity, int type) {
		super(context);
		this.context = context;
		this.gravity = gravity;
		this.expandoType = type;
		initLayout();
	}

	public ExpandoView(Context context) {
		super(context);
		this.context = context;
		this.gravity = Gravity.BOTTOM;
		initLayout();
	}

	/* Runs an ExpandoDelayedTask for the view after the given delay in milliseconds. */
	static void postDelayedTask(ExpandoView view, int delay) {
		// The delay is in milliseconds on the calling thread's Looper.
		new Handler().postDelayed(new ExpandoDelayedTask(view), delay);
	}

	/* Toggles the mute state and updates the volume and the sound button image. */
	static void toggleSound(ExpandoView view, ImageView soundButton) {
		// The flag flips first and the volume follows it: when muted, volume is 0 and the disabled
		// icon is shown. mediaPlayer is used unchecked, so it must be assigned before the sound
		// button is used.
		view.soundMuted = !view.soundMuted;
		if (view.soundMuted) {
			view.mediaPlayer.setVolume(0.0f, 0.0f);
			soundButton.setImageDrawable(view.imageHandler.getDrawable(view.context,
					WSImageHandler$IMAGE.EXPANDO_SOUND_BUTTON_DISABLE));
		} else {
			view.mediaPlayer.setVolume(1.0f, 1.0f);
			soundButton.setImageDrawable(view.imageHandler.getDrawable(view.context,
					WSImageHandler$IMAGE.EXPANDO_SOUND_BUTTON));
		}
	}

	private void initLayout() {
		imageHandler = WSImageHandler.getInstance();
		this.screenSize = GenericUtils.getScreenSize(context);
		// For example, a 1080-pixel-wide portrait screen gives 1080x810, and a 1920-pixel-wide
		// landscape screen gives 960x720.
		if(screenSize.isPortrait()) {
			width = screenSize.getWidth();
			height = (int) (width*.75);
		} else {
			width = (int) (screenSize.getWidth()*.50);
			height = (int) (width*.75);
		}
		expandedWidth = width;
		// The extra 60dp leaves room for the 32dp top and 27dp bottom margins placed around the
		// media.
		expandedHeight = height + (int)GenericUtils.dpToPx(60, context);
		this.setVisibility(View.INVISIBLE);
		this.setBackgroundColor(Color.BLACK);
		RelativeLayout mainView = new RelativeLayout(context);
		mainView.setBackgroundColor(Color.BLACK);
		/* 
		 * Add the image, shown on its own or in place of the hidden video view.
		 */
		adImage =  new ImageView(context);
		// FIT_XY stretches the image to exactly width by height, ignoring its aspect ratio.
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image and video share size, margins and alignment, so when collapse swaps them one
		// exactly covers the other.
		RelativeLayout.LayoutParams adImageLayout = new RelativeLayout.LayoutParams(width, height);
		adImageLayout.setMargins(0, (int)GenericUtils.dpToPx(32, context), 0, (int)GenericUtils.dpToPx(27, context));
		adImageLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adImageLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adImage.setLayoutParams(adImageLayout);
		mainView.addView(adImage);
		// videoView, mediaController and progressBar are created only here, so for other types
		// they stay null; expand and collapse check videoView, but setVideoURL needs type 1.
		if (expandoType == 1) {

		    /* Add the video view. */
			videoView = new VideoView(context);
		    videoView.setBackgroundColor(Color.BLACK);
		    videoView.requestFocus();
		    videoView.setOnPreparedListener(onPreparedListener);
		    videoView.setOnTouchListener(touchListener);
		    videoView.setOnCompletionListener(new ExpandoCompletionListener(this));
		    mediaController = new MediaController(context);
		    RelativeLayout.LayoutParams videoViewLayout = new RelativeLayout.LayoutParams(width, height);
		    videoViewLayout.setMargins(0, (int)GenericUtils.dpToPx(32, context), 0, (int)GenericUtils.dpToPx(27, context));
		    videoViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    videoViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    videoView.setLayoutParams(videoViewLayout);
		    mainView.addView(videoView);
		    progressBar = new ProgressBar(context);
		    // The spinner is centered in mainView and visible from the start.
		    progressBar.setVisibility(View.VISIBLE);
		    LayoutParams params = new LayoutParams((int)GenericUtils.dpToPx(20, context), (int)GenericUtils.dpToPx(20, context));
		    params.addRule(RelativeLayout.CENTER_IN_PARENT);
		    mainView.addView(progressBar, params);
		    
			// Mute/unmute button
			ImageView muteImage = new ImageView(context);
			Drawable mutedDrawable = imageHandler.getDrawable(context,
					WSImageHandler$IMAGE.EXPANDO_SOUND_BUTTON_DISABLE);
			muteImage.setImageDrawable(mutedDrawable);
			RelativeLayout.LayoutParams muteImageLayout = new RelativeLayout.LayoutParams((int)GenericUtils.dpToPx(27, context),
					(int)GenericUtils.dpToPx(27, context));
			muteImageLayout.setMargins((int)GenericUtils.dpToPx(10, context),
					(int)GenericUtils.dpToPx(4, context), 0, 0);
			muteImageLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			muteImageLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			muteImage.setLayoutParams(muteImageLayout);
			// The listener receives the button itself, whose drawable toggleSound changes.
			muteImage.setOnClickListener(new ExpandoSoundButtonListener(this, muteImage));
			mainView.addView(muteImage);
		}
		// The close button is built for every type, at the top right, mirroring the mute button at
		// the top left.
		ImageView exitButton = new ImageView(context);
		Drawable closeButtonDrawable = imageHandler.getDrawable(context,
				WSImageHandler$IMAGE.GENERIC_CLOSE_BUTTON);
		exitButton.setImageDrawable(closeButtonDrawable);
		RelativeLayout.LayoutParams exitButtonLayout = new RelativeLayout.LayoutParams((int)GenericUtils.dpToPx(27, context),
				(int)GenericUtils.dpToPx(27, context));
		exitButtonLayout.setMargins(0,
				(int)GenericUtils.dpToPx(4, context),
				(int)GenericUtils.dpToPx(10, context), 0);
		exitButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		exitButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		exitButton.setLayoutParams(exitButtonLayout);
		exitButton.setOnClickListener(new ExpandoCloseButtonListener(this));
		mainView.addView(exitButton);
		
		FrameLayout separator = new FrameLayout(context);
		separator.setBackgroundColor(Color.GRAY);
		RelativeLayout.LayoutParams separatorLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int)GenericUtils.dpToPx(2, context));
		if (gravity == Gravity.BOTTOM) {
			separatorLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			separatorLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		separator.setLayoutParams(separatorLayout);
		mainView.addView(separator);
		
		// Each slide covers the full expanded height: for BOTTOM, slide-in goes from
		// +expandedHeight to 0; otherwise it goes from -expandedHeight to 0, and slide-out
		// reverses this.
		int viewHeight = expandedHeight;
		/*Create animations for our vertical movements. */
		if (gravity == Gravity.BOTTOM) {
			slideInAnimation = new TranslateAnimation(0, 0, viewHeight, 0);
			slideOutAnimation = new TranslateAnimation(0, 0, 0, viewHeight);
		} else {
			slideOutAnimation = new TranslateAnimation(0, 0, 0, viewHeight*-1);
			slideInAnimation = new TranslateAnimation(0, 0, viewHeight*-1, 0);
		}
		slideInAnimation.setAnimationListener(new ExpandoSlideInListener(this));
		slideInAnimation.setFillEnabled(true);
		// With fill-after, the end position holds once the 1000 ms animation ends, so after
		// slide-out the panel stays moved away instead of snapping back.
		slideInAnimation.setFillAfter(true);
		slideInAnimation.setDuration(1000);
		slideOutAnimation.setAnimationListener(new ExpandoSlideOutListener(this));
		slideOutAnimation.setFillAfter(true);
		slideOutAnimation.setFillEnabled(true);
		slideOutAnimation.setDuration(1000);
		// mainView is added at the expanded size, so the panel always occupies expandedWidth by
		// expandedHeight.
		addView(mainView, expandedWidth, expandedHeight);
	}

	static void markSoundMuted(ExpandoView view) {
		view.soundMuted = true;
	}

	static void markExpanded(ExpandoView view) {
		view.expanded = true;
	}

	/* Shows the image instead of the video and slides the view out. */
	static void collapse(ExpandoView view) {
		// Only the video layout has a video view to hide; the image then shows in its place.
		if (view.videoView != null) {
			view.adImage.setVisibility(View.VISIBLE);
			view.videoView.setVisibility(View.GONE);
		}
		view.startAnimation(view.slideOutAnimation);
	}

	/* Starts the video, if any, and slides the view in. */
	static void expand(ExpandoView view) {
		if (view.videoView != null) {
			view.videoView.start();
		}
		view.startAnimation(view.slideInAnimation);
	}
	
	public final int getExpandedWidth() {
		return expandedWidth;
	}
	
	public final void loadImage(String imageURL) {
		// The download fills adImage, and the finish listener receives the task as well as this
		// view.
		DownloadImageTask imageTask = new DownloadImageTask(adImage);
		imageTask.setOnTaskFinishedListener(new ExpandoImageLoadedListener(this, imageTask));
		imageTask.execute(imageURL);
	}

	public final int getExpandedHeight() {
		return expandedHeight;
	}

	public void destroy() {
		// mediaPlayer is assigned outside this class; if it is still null, nothing is released.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}
	
	/**
	 * When shown again after having been hidden while visible,
	 * run the reshow task after a short delay.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Android also calls this when an ancestor's visibility changes. For example, VISIBLE then
		// GONE sets shouldReshow, and the next VISIBLE posts the task after 400 ms; hiding a view
		// that is already hidden does not set the flag.
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.VISIBLE) {
			visible = true;
			if (shouldReshow) {
				Handler h = new Handler();
				h.postDelayed(new ExpandoReshowTask(this), 400);
			}
		} else {
			if (visible){
				shouldReshow = true;
			}
			visible = false;
		}
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setOnCloseButtonClickListener(ExpandoView$OnCloseButtonClickListener closeButtonClickListener) {
		this.closeButtonClickListener = closeButtonClickListener;
	}

	public void setVideoURL(String videoURL) {
		if (videoURL != null) {
			// videoView exists only for type 1.
			videoView.setVideoURI(Uri.parse(videoURL));
		} else {
			// A null URL leaves the video source unchanged.
			WSLog.log("Null video URL");
		}
	}
}
