package com.gartetec.ads.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gartetec.utils.GenericUtils;

public class WSImageHandler {
    private String key;

    private static WSImageHandler instance = null;

    // Falls back to a drawable built by GenericUtils from the given string when no image is available.
    private synchronized Drawable getDrawableOrFallback (Context context, Drawable image, String key) {
        if (image == null) {
            return GenericUtils.base64ToDrawable(context, key);
        } else {
            return image;
        }
    }

    public static WSImageHandler getInstance() {
        // This unlocked check skips synchronization once the instance exists.
        if (instance == null) {
            synchronized (WSImageHandler.class) {
                // Rechecked under the class lock so threads that both saw null above create only
                // one instance.
                if (instance == null) {
                    instance = new WSImageHandler();
                }
            }
        }
        return instance;
    }
}
