package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

/**
 * 从native到native的比较，按scheme注册的Page类
 */
public class PageBackNativeEqual implements IPageBackEqual {
    /**
     * True when the page's class is the one registered for scheme.
     */
    @Override
    public boolean isEqual(String scheme, IPageContext iPageContext) {
        if (iPageContext == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        return iPageContext.getClass() == PageBackUtil.findClassByScheme(scheme);
    }
}
