/*
 * Declares the four toolbar button callbacks: back, forward, reload, close.
 */
package com.gartetec.ads.views;

public interface ToolBar$OnButtonClickListener {
    public void onBackClick();

    public void onForwardClick();

    public void onReloadClick();

    public void onCloseClick();
}
