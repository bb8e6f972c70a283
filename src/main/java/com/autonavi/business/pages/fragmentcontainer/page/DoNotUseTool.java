/*
 * Turns an Intent's data URI into a page pushed on the stack. An AJX3 scheme becomes an Ajx3Page
 * carrying its path and data query values. Any other scheme is looked up in the page manifest.
 */
package com.autonavi.business.pages.fragmentcontainer.page;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.navigation.PageBackScheme;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

/**
 * The scheme dispatcher: opens the page that a scheme names on top of the stack.
 */
public class DoNotUseTool {
    private static final String TAG = "DoNotUseTool";

    /**
     * Opens an Ajx3Page for an AJX3 scheme, else the page registered for the scheme.
     */
    public static void startScheme(Intent intent) {
        Uri uri = intent.getData();
        String scheme = uri.toString();
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            String path = uri.getQueryParameter("path");
            String bv = uri.getQueryParameter("__bv__");
            if (!TextUtils.isEmpty(bv)) {
                // The bundle version rides on the url, so path "c" with __bv__=2 is stored as
                // "c&__bv__=2".
                path += "&__bv__=" + bv;
            }
            PageBundle bundle = new PageBundle();
            bundle.putString("url", path);
            // getQueryParameter decodes, so data=%7B%7D is stored as the string "{}".
            bundle.putObject("jsData", uri.getQueryParameter("data"));
            Page.open(Ajx3Page.class, bundle, -1);
            return;
        }
        Class clazz = AMapServiceManager.getService(IPageManifest.class).getPage(scheme);
        // An unregistered scheme is only logged, and the stack is left unchanged.
        if (clazz == null) {
            Logs.e(TAG, "no page for scheme " + scheme);
            return;
        }
        // Opened with no bundle and request code -1, so any query on a native scheme is not passed
        // to the page.
        Page.open(clazz, null, -1);
    }
}
