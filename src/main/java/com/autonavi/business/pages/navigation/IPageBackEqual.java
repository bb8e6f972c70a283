package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;

/**
 * 判断页面是否是scheme对应的页面
 */
public interface IPageBackEqual {
    /**
     * True when iPageContext is the page that scheme names.
     */
    boolean isEqual(String scheme, IPageContext iPageContext);
}
