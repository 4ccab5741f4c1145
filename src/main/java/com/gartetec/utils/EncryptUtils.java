package com.gartetec.utils;

import android.util.Base64;

import com.gartetec.ads.adutils.WSLog;

import java.io.UnsupportedEncodingException;

/**
 * 
 * Class for encode, decode to parameters
 * 
 */
public class EncryptUtils {

    /**
     * 
     * @param text
     *            Target string
     * @return Encoded string
     */
    public static String base64Encode(String text) {
        byte[] encodedByteData = null;
        try {
            encodedByteData = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            WSLog.d("Exception occurred during parameter Encode");
        }
        return Base64.encodeToString(encodedByteData, Base64.URL_SAFE);
    }

    /**
     * 
     * @param text
     *            Encoded string
     * @return Decoded string
     */
    public static String base64Decode(String text) {
        String s = null;
        byte[] decode = null;
        try {
            decode = Base64.decode(text, Base64.URL_SAFE);
            s = new String(decode, "UTF-8");
        } catch (Exception e) {
            WSLog.d("Exception occurred during parameter Decode");
        }
        return s;
    }

    /**
     * 
     * @param text
     *            Plain string
     * @param key
     * @return Result string(Encrypt)
     */
    public static String xorEncrypt(String text, String key) {
        String result = "";
        if (text != null && key != null) {
            try {
                char[] keys = key.toCharArray();
                char[] chars = text.toCharArray();

                int len = chars.length;
                int kl = keys.length;
                char[] newchars = new char[len];
                int i;
                for (i = 0; i < len; i++) {
                    newchars[i] = (char) (chars[i] ^ keys[i % kl]);
                }
                result = new String(newchars);
            } catch (Exception e) {
                WSLog.e("Encrypt Error occurred");
            }
        }
        return result;
    }

    /**
     * 
     * @param text
     *            Encrypted string
     * @param key
     * @return Result string(Clear)
     */
    public static String xorDecrypt(String text, String key) {
        return xorEncrypt(text, key);
    }

    /**
     * Pads an encoded string with "=" to a length divisible by four
     * 
     * @param baseUrl
     * @return padded url
     */
    public static String addBase64Padding(String baseUrl) {
        return baseUrl + GenericUtils.repeatString("=", (4 - baseUrl.length() % 4) % 4);
    }
}
