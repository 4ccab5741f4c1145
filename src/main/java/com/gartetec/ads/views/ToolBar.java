/*
 * Builds a fixed toolbar view: a logo plus back, forward, reload and close buttons, all drawn from
 * images supplied by the WSImageHandler singleton. Sizes and margins are laid out for a
 * 1080-pixel-wide screen and scaled to the real screen width. The buttons start looking disabled,
 * except close. The enable and disable methods only swap each button's image, between a
 * pressed-aware state list and the plain disabled image. Clicks go to per-button listener objects
 * that are given this toolbar, and a caller registers its callbacks through
 * setOnButtonClickListener.
 */
package com.gartetec.ads.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartetec.ads.data.WSImageHandler;
import com.gartetec.ads.data.WSImageHandler$IMAGE;
import com.gartetec.ads.models.ScreenSize;
import com.gartetec.utils.GenericUtils;

/**
 * 
 * Toolbar Manager for inApp View
 * 
 */
public class ToolBar extends RelativeLayout {

    /**
     * Kept so that the later enable and disable calls can fetch images from the handler with the
     * same context.
     */
    private Context context;

    private ImageView logoView;
    private ImageView backButtonView;
    private ImageView forwardButtonView;
    private ImageView reloadButtonView;
    private ImageView closeButtonView;
    /**
     * One state list per button, built once in initView. Enabling a button shows its state list,
     * and disabling it shows a plain image instead.
     */
    StateListDrawable backButtonDrawable, forwardButtonDrawable, reloadButtonDrawable, closeButtonDrawable;
    /**
     * Null until setOnButtonClickListener is called. It is package-visible rather than private.
     */
    ToolBar$OnButtonClickListener buttonClickListener;
    private WSImageHandler imageHandler;
    private ScreenSize screenSize;

    /**
     * 
     * @param context
     *            Activity context
     */
    public ToolBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * A shortcut for creating a state list drawable.
     * 
     * @param drawable
     *            This will be the non-highlight drawable.
     * @param highlight
     *            This will be the drawable shown when the button is pressed.
     * @param disabled
     *            This will be the drawable shown when the button is focused
     * @return A StateListDrawable with the three images per state
     */
    private static StateListDrawable createStateDrawable(Drawable drawable, Drawable highlight, Drawable disabled) {
        // A StateListDrawable uses the first state set that matches the view's current states, so
        // the order of these addState calls decides which image is shown.
        StateListDrawable sld = new StateListDrawable();

        // Pressed while enabled shows the highlight image. It has to come before the enabled-only
        // entry, which would otherwise match a pressed button first.
        sld.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, highlight);
        // Focused while enabled has to come before the enabled-only entry for the same reason.
        sld.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, disabled);
        sld.addState(new int[] { android.R.attr.state_enabled }, drawable);
        sld.addState(new int[] { android.R.attr.state_focused }, disabled);
        // An empty state set matches every state, so it must stay last or it would hide all
        // entries after it.
        sld.addState(new int[] {}, drawable);

        return sld;
    }

    private void initView() {
        imageHandler = WSImageHandler.getInstance();
        // The background and every button image are looked up through the handler with a
        // WSImageHandler$IMAGE key.
        this.setBackgroundDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_BACKGROUND));
        logoView = new ImageView(context);
        backButtonView = new ImageView(context);
        forwardButtonView = new ImageView(context);
        reloadButtonView = new ImageView(context);
        closeButtonView = new ImageView(context);

        logoView.setImageDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_GARTETEC_LOGO));

        // Every button passes its _DISABLE image as both the highlight and the focused image, so
        // pressing a button shows the disabled look.
        backButtonDrawable = ToolBar.createStateDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_BACK_BUTTON),
                imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_BACK_BUTTON_DISABLE), imageHandler.getDrawable(context,
                        WSImageHandler$IMAGE.TOOLBAR_BACK_BUTTON_DISABLE));

        forwardButtonDrawable = ToolBar.createStateDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_FORWARD_BUTTON),
                imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_FORWARD_BUTTON_DISABLE), imageHandler.getDrawable(context,
                        WSImageHandler$IMAGE.TOOLBAR_FORWARD_BUTTON_DISABLE));

        reloadButtonDrawable = ToolBar.createStateDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_RELOAD_BUTTON),
                imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_RELOAD_BUTTON_DISABLE), imageHandler.getDrawable(context,
                        WSImageHandler$IMAGE.TOOLBAR_RELOAD_BUTTON_DISABLE));

        closeButtonDrawable = ToolBar.createStateDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_CLOSE_BUTTON),
                imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_CLOSE_BUTTON_DISABLE), imageHandler.getDrawable(context,
                        WSImageHandler$IMAGE.TOOLBAR_CLOSE_BUTTON_DISABLE));

        // set default button states
        backButtonView.setImageDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_BACK_BUTTON_DISABLE));
        // Back, reload and forward start with the plain disabled image rather than their state
        // lists. Only the enable methods put the state lists in place.
        reloadButtonView.setImageDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_RELOAD_BUTTON_DISABLE));
        forwardButtonView.setImageDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_FORWARD_BUTTON_DISABLE));
        // Close starts with its state list, so it looks active from the start.
        closeButtonView.setImageDrawable(closeButtonDrawable);

        screenSize = GenericUtils.getScreenSize(context);
        float baseScreenWidth = 1080;
        // The scale is the screen width divided by 1080. For a width of 540 the scale is 0.5, so a
        // 69-unit button becomes (int) 34.5 = 34 px. The cast truncates, so sizes round down.
        double scale = screenSize.getWidth() / baseScreenWidth;
        LayoutParams logoLP = new LayoutParams((int) (52 * scale), (int) (54 * scale));
        logoLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The logo is pinned to the top-left corner, offset by 49 and 32 scaled units.
        logoLP.setMargins((int) (49 * scale), (int) (32 * scale), 0, 0);
        logoView.setLayoutParams(logoLP);

        LayoutParams backButtonLP = new LayoutParams((int) (69 * scale), (int) (69 * scale));
        backButtonLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Back is also aligned to the parent's left and top, with a left margin of 291 units that
        // places it to the right of the logo.
        backButtonLP.setMargins((int) (291 * scale), (int) (27 * scale), 0, 0);
        backButtonView.setLayoutParams(backButtonLP);

        LayoutParams forwardButtonLP = new LayoutParams((int) (69 * scale), (int) (69 * scale));
        // Forward is centred horizontally, so it ignores side margins and only takes a top margin.
        forwardButtonLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        forwardButtonLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        forwardButtonLP.setMargins(0, (int) (27 * scale), 0, 0);
        forwardButtonView.setLayoutParams(forwardButtonLP);

        LayoutParams reloadButtonLP = new LayoutParams((int) (69 * scale), (int) (69 * scale));
        reloadButtonLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        reloadButtonLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Reload mirrors back from the right edge, with a 292-unit right margin.
        reloadButtonLP.setMargins(0, (int) (27 * scale), (int) (292 * scale), 0);
        reloadButtonView.setLayoutParams(reloadButtonLP);

        // Close is slightly larger (85x86) and sits higher (22 units from the top), 42 units from
        // the right edge.
        LayoutParams closeButtonLP = new LayoutParams((int) (85 * scale), (int) (86 * scale));
        closeButtonLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButtonLP.setMargins(0, (int) (22 * scale), (int) (42 * scale), 0);
        closeButtonView.setLayoutParams(closeButtonLP);

        // set button click listener
        backButtonView.setOnClickListener(new BackClickListener(this));
        // Each listener is given this toolbar. Nothing here changes a button's enabled state, so a
        // button that looks disabled still receives clicks.
        forwardButtonView.setOnClickListener(new ForwardClickListener(this));
        reloadButtonView.setOnClickListener(new ReloadClickListener(this));
        closeButtonView.setOnClickListener(new CloseClickListener(this));

        // add views to Toolbar
        addView(logoView);
        // Views are added in this order, so a later child draws over an earlier one where they
        // overlap.
        addView(backButtonView);
        addView(forwardButtonView);
        addView(reloadButtonView);
        addView(closeButtonView);
    }

    public final void enableBackButton() {
        // Shows the state list, so the button shows the highlight image while it is pressed.
        backButtonView.setImageDrawable(backButtonDrawable);
    }

    public final void enableForwardButton() {
        forwardButtonView.setImageDrawable(forwardButtonDrawable);
    }

    public final void enableReloadButton() {
        reloadButtonView.setImageDrawable(reloadButtonDrawable);
    }

    public final void disableBackButton() {
        // A fresh image is fetched from the handler on every call rather than being cached.
        backButtonView.setImageDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_BACK_BUTTON_DISABLE));
    }

    public final void disableForwardButton() {
        forwardButtonView.setImageDrawable(imageHandler.getDrawable(context, WSImageHandler$IMAGE.TOOLBAR_FORWARD_BUTTON_DISABLE));
    }

    /**
     * Replaces any earlier listener. Passing null clears it.
     */
    public void setOnButtonClickListener(ToolBar$OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
