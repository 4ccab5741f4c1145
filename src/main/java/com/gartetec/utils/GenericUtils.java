/*
 * Static helpers used across the SDK. They convert between dp and pixels, delete cached files by
 * age (the cache clear uses an age that covers every file), turn Base64 image data into drawables,
 * pad strings, rebuild URLs without query parts, and check where a view sits on screen. They also
 * report network connectivity and read the display size. getScreenSize is shared by the toolbar
 * layout and the upper-half check. Most methods read density, resources or system services from
 * the given Context, so they need a live Context.
 */
package com.gartetec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.gartetec.ads.adutils.WSLog;
import com.gartetec.ads.models.ScreenSize;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 
 * Generic class for common API
 * 
 */
public class GenericUtils {

    public static float dpToPx(float dp, Context context) {
        // Multiplies by densityDpi / 160. At 480 dpi, 10 dp becomes 10 * 3 = 30 px.
        float px = dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    public static float getSpUnitSize(Context context) {
        // Ten sp in pixels. With scaledDensity 2.0 the result is 20.
        return context.getResources().getDisplayMetrics().scaledDensity * 10.f;
    }

    /**
     * Recursively deletes files under cacheDir whose last-modified time is more than the given
     * number of days before now. It returns the number of entries deleted. A directory is recursed
     * into first and then deleted itself, which only succeeds once it is empty.
     */
    private static int deleteOldFiles(File cacheDir, int days) {
        int cnt = 0;
        if (cacheDir != null && cacheDir.isDirectory()) {
            try {
                // If listFiles returns null (for example on an I/O error), the resulting
                // NullPointerException is caught below, and the count reached so far is returned.
                for (File child : cacheDir.listFiles()) {
                    if (child.isDirectory()) {
                        cnt += deleteOldFiles(child, days);
                    }
                    // The threshold is now minus days times 86,400,000 ms. The 1000L keeps this in
                    // long arithmetic so it does not overflow int. A negative result means the
                    // file is older than the threshold. With days = -1 the threshold is one day in
                    // the future, so every file dated before tomorrow is deleted.
                    long result = child.lastModified() - (new Date().getTime() - (days * (60 * 60 * 24 * 1000L)));

                    if (result < 0 && child.delete()) {
                        cnt++;
                    }
                }
            } catch (Exception e) {
                WSLog.d("Failed to clean the cache");
            }
        }
        return cnt;
    }

    public static long timeDifference(Timestamp date1, Timestamp date2) {
        // The result is positive when date1 is later than date2.
        long timeDifferenceMilliseconds = date1.getTime() - date2.getTime();
        return timeDifferenceMilliseconds;
    }

    public static Drawable bitmapToDrawable(final Context context, final Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable base64ToDrawable(final Context context, final String base64) {
        // Uses Base64.DEFAULT, the standard alphabet, unlike the URL-safe decoding in
        // EncryptUtils.
        byte[] decodeString = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        Drawable result = bitmapToDrawable(context, BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length));

        return result;
    }

    /**
     * 
     * @param sourceString
     *            String which should be repeated
     * @param paddingCount
     *            Repeat count
     * @return A repeated string
     */
    public static String repeatString(String sourceString, int paddingCount) {
        String paddingString = "";
        // Builds paddingCount NUL characters and replaces each with sourceString, so ("=", 2)
        // gives "==" and a count of 0 gives "". A negative count throws
        // NegativeArraySizeException.
        char[] pad = new char[paddingCount];
        paddingString = new String(pad).replace("\0", sourceString);
        return paddingString;
    }

    /**
     * Builds a url string from scheme, host, port and path
     * 
     * @param baseUrl
     * @return url string
     */
    public static String buildUrlString(URI baseUrl) {
        return String.format("%s://%s%s%s", baseUrl.getScheme(), baseUrl.getHost(), (baseUrl.getPort() != -1 ? ":" + baseUrl.getPort() : ""),
                baseUrl.getPath());
    }

    /**
     * 
     * @param context
     *            Activity context
     * @param contentView
     *            Target view
     * @param contentViewHeight
     *            Height of target view
     * @return whether the middle of the view lies in the upper half of the screen
     */
    public static boolean isViewInUpperHalf(Context context, View contentView, int contentViewHeight) {
        // Y positions are taken relative to the area below the status bar, on both sides of the
        // comparison.
        boolean isInUpperHalf = true;
        int[] viewLocationOnWindow = new int[2];
        contentView.getLocationInWindow(viewLocationOnWindow);
        ScreenSize size = GenericUtils.getScreenSize(context);
        // y positions are measured without the status bar
        isInUpperHalf = (viewLocationOnWindow[1] - getStatusBarHeight(context) + contentViewHeight / 2 < ((size.getHeight() - getStatusBarHeight(context)) / 2))
             ? true : false;

        return isInUpperHalf;
    }

    /**
     * Get height of status bar
     * 
     * @param context
     *            Activity context
     * @return Height of status bar
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension. A resourceId of 0 means it was
        // not found, and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static float pxToDp(float px, Context context) {
        // The inverse of dpToPx. At 480 dpi, 30 px becomes 10 dp.
        float dp = px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    public static void clearCache(Context context, String examptionDirectoryPath) {
        // The exemption is matched against each top-level entry's name only, not a path. A null
        // argument throws NullPointerException.
        if (!examptionDirectoryPath.equals("")) {
            for (File child : context.getCacheDir().listFiles()) {
                if (!child.getName().equals(examptionDirectoryPath)) {
                    // For a plain file, deleteOldFiles returns at once without deleting, so the
                    // delete call below removes it. For a directory, deleteOldFiles empties it
                    // first so that the delete call can succeed.
                    deleteOldFiles(child, -1);
                    child.delete();
                }
            }
        } else {
            // With no exemption, everything inside the cache directory is deleted, but the
            // directory itself is kept.
            deleteOldFiles(new File(context.getCacheDir().getPath()), -1);
        }
        // Runs in both branches after the loop, so the contents of the wsad subdirectory are
        // deleted even when it is the exempted entry.
        deleteOldFiles(new File(context.getCacheDir().getPath() + "/" + "wsad"), -1);

        WSLog.onCacheCleared();
    }

    /**
     * 
     * Method to check available network
     * 
     * @return true if At least there is one network(LTE/WiFi)
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, and also when there is one that is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static ScreenSize getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display dis = manager.getDefaultDisplay();
        Point point = new Point();
        try {
            // Display.getSize(Point) is looked up and invoked by reflection. If the lookup or the
            // call throws, the older getWidth and getHeight are used instead.
            Class<?> newerClass = Class.forName("android.graphics.Point"); // only new devices
            Method newerMethod = Display.class.getMethod("getSize", new Class[] { newerClass });
            newerMethod.invoke(dis, point);
        } catch (Exception e) { // for old devices
            point.x = dis.getWidth();
            point.y = dis.getHeight();
        }

        // If either dimension is negative, the no-argument ScreenSize is returned in place of the
        // measured one.
        if (point.x >= 0 && point.y >= 0) {
            return new ScreenSize(point.x, point.y);
        }
        return new ScreenSize();
    }
}
