package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.List;

/**
 * 页面返回：按scheme列表回退页面栈
 */
public interface IPageBack {
    /**
     * Backs to the first page that one of schemes names.
     */
    boolean back(List<String> schemes, IPageContext iPageContext);

    /**
     * Backs to the page beneath the first page that one of schemes names.
     */
    boolean backBefore(List<String> schemes, IPageContext iPageContext);

    /**
     * As back, and the page reached receives resultType and pageBundle.
     */
    boolean back(List<String> schemes, IPageContext iPageContext, Page.ResultType resultType, PageBundle pageBundle);

    /**
     * As backBefore, and the page reached receives resultType and pageBundle.
     */
    boolean backBefore(List<String> schemes, IPageContext iPageContext, Page.ResultType resultType, PageBundle pageBundle);

    /**
     * As back with a result, then opens scheme on top of the page reached.
     */
    boolean backAndStart(List<String> schemes, IPageContext iPageContext, Page.ResultType resultType,
                         PageBundle pageBundle, String scheme);

    /**
     * As backBefore with a result, then opens scheme on top of the page reached.
     */
    boolean backBeforeAndStart(List<String> schemes, IPageContext iPageContext, Page.ResultType resultType,
                               PageBundle pageBundle, String scheme);
}
