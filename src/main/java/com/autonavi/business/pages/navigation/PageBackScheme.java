/*
 * Holds the ajx scheme prefixes and a fixed table that maps some native schemes to equivalent ajx
 * schemes, which PageBackImpl consults before choosing a comparator.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.Nullable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PageBackScheme {
    public static final String AJX_SCHEME = "gscxyyd://ajx?path=";
    public static final String AJX_SCHEME_PAGEID = "gscxyyd://ajx?pageid=";
    public static final String AJX_SCHEME_HEAD = "gscxyyd://ajx?";


    public static final String QR_SCAN = "gscxyyd://qrscan/mainView";
    public static final String CAR_SELECT = "gscxyyd://drive/vehicleSelect";
    public static final String FEEDBACK_LOCATION = "gscxyyd://feedback/location";

    /**
     * Filled in the static block. Each value is AJX_SCHEME followed by a URL-encoded page path, so
     * the path value holds no raw '&' or '?' that would break the later query splitting.
     */
    private static Map<String, String> sScheme = new HashMap<>();

    static {
        sScheme.put(CAR_SELECT, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js"));
        sScheme.put(FEEDBACK_LOCATION, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js"));
    }

    /**
     * Returns null for a null or unmapped scheme; QR_SCAN, for one, has no entry.
     */
    @Nullable
    public static String getAjxSchemeByNativeScheme(String nativeScheme) {
        if (nativeScheme == null) {
            return null;
        }

        return sScheme.get(nativeScheme);
    }
}
