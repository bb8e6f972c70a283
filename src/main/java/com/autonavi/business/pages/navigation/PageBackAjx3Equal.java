/*
 * Decides whether a page on the stack is the ajx page that a back scheme points at. It pulls the
 * path and pageid query values out of a scheme that begins with the ajx head, URL-decodes them and
 * passes them to PageBackUtil.isAjx3PageEqual. PageBackImpl hands an instance to the stack walks
 * in PageBackUtil for schemes with the ajx head.
 */
package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

import java.net.URLDecoder;

/**
 * 从ajx到ajx的比较
 */
public class PageBackAjx3Equal implements IPageBackEqual {
    @Override
    public boolean isEqual(String scheme, IPageContext iPageContext) {
        if (iPageContext == null) {
            return false;
        }

        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        String pathStr = null;
        String pageIdStr = null;
        // A scheme without the ajx head, or one that is only the head, leaves both values null,
        // and isAjx3PageEqual then returns false.
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            if (scheme.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
                String totalStr = scheme.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
                if (totalStr == null) {
                    return false;
                }
                String[] parameters = totalStr.split("&");
                if (parameters == null || parameters.length <= 0) {
                    return false;
                }
                // A repeated key keeps its last value. For the head plus "path=a%2Fb&pageid=7"
                // this gives path "a%2Fb" and pageid "7", and decoding then turns the path into
                // "a/b".
                for (String parameter : parameters) {
                    if (parameter.startsWith("path=")) {
                        pathStr = parameter.substring(5);
                    } else if (parameter.startsWith("pageid=")) {
                        pageIdStr = parameter.substring(7);
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(pathStr)) {
            pathStr = URLDecoder.decode(pathStr);
        }

        if (!TextUtils.isEmpty(pageIdStr)) {
            pageIdStr = URLDecoder.decode(pageIdStr);
        }

        return PageBackUtil.isAjx3PageEqual(iPageContext, pathStr, pageIdStr);
    }
}
