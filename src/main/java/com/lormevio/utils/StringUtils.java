/*
 * Turns null or empty strings into "", leaving other strings unchanged.
 */
package com.lormevio.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class StringUtils {
    public static String nullToEmpty(@Nullable String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
