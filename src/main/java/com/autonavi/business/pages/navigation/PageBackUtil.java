/*
 * Shared helpers for back navigation. backTo and backBefore walk the page stack from the top, test
 * each page's context with an IPageBackEqual, and restart the found page class with FLAG_BACK set
 * to the walked count. Both deliver the optional result to the page directly above their target
 * and return whether a target was found. isAjx3PageEqual and getAjxPath serve the ajx comparison
 * and path extraction.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3PageInterface;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.net.URLDecoder;
import java.util.ArrayList;

class PageBackUtil {
    private static final String TAG = "PageBackImpl";

    /**
     * 根据Uri找到对应的Page类
     *
     * @param scheme 请求Uri,字符串
     */
    public static final Class findClassByScheme(String scheme) {
        IPageManifest pageComponent = AMapServiceManager.getService(IPageManifest.class);
        Class clazz = pageComponent.getPage(scheme);
        if (clazz == null) {
            Logs.e(TAG, "不存在Action为：" + scheme + "的Page");
        }

        return clazz;
    }

    /**
     * Finds the topmost page that matches backSchemeString. A null comparator matches nothing, so
     * the method then returns false, as it does for an empty stack.
     */
    public static boolean backTo(IPageContext iPageContext, String backSchemeString, Page.ResultType resultType,
                          PageBundle pageBundle, IPageBackEqual iPageBackEqual) {
        if (TextUtils.isEmpty(backSchemeString) || iPageContext == null) {
            return false;
        }

        ArrayList<IPageController> pageControllers = AMapPageUtil.getPagesStacks();
        if (pageControllers == null) {
            return false;
        }

        boolean result = false;
        // 目标页面之上紧邻的页面，用于设置返回结果
        IPageContext pageContext = null;
        Class findClass = null;
        int count = 0;
        // count counts pages from the top including the match. A stack A, B, C from bottom to top
        // with a match on A yields count 3 and pageContext B.
        for (int i = pageControllers.size() - 1; i >= 0; i--) {
            count++;
            MvpHost mvpHost = (MvpHost) pageControllers.get(i);
            IPageContext currentContext = mvpHost.getPageContext();
            if (iPageBackEqual != null) {
                if (iPageBackEqual.isEqual(backSchemeString, currentContext)) {
                    findClass = currentContext.getClass();
                    break;
                }
            }
            pageContext = currentContext;
        }

        // The result goes to the page above the target only when resultType is non-null; startPage
        // then receives the matched class, with count carried under FLAG_BACK.
        if (findClass != null) {
            if (resultType != null && pageContext != null) {
                pageContext.setResult(resultType, pageBundle);
            }
            PageBundle bundle = new PageBundle();
            bundle.setFlags(Page.FLAG_BACK, count);
            iPageContext.startPage(findClass, bundle);
            result = true;
        }

        return result;
    }

    /**
     * Like backTo, but the target is the page below the topmost match, and count includes that
     * extra page. A match on the bottom page, or no match, returns false.
     */
    public static boolean backBefore(IPageContext iPageContext, String backSchemeString, Page.ResultType resultType,
                              PageBundle pageBundle, IPageBackEqual iPageBackEqual) {
        if (TextUtils.isEmpty(backSchemeString) || iPageContext == null) {
            return false;
        }

        ArrayList<IPageController> pageControllers = AMapPageUtil.getPagesStacks();
        if (pageControllers == null) {
            return false;
        }
        boolean result = false;
        IPageContext pageContext = null;
        Class findClass = null;
        int count = 0;
        for (int i = pageControllers.size() - 1; i >= 0; i--) {
            count++;
            MvpHost mvpHost = (MvpHost) pageControllers.get(i);
            // pageContext is reassigned on every step, so after a match it holds the matched page,
            // which receives the result.
            pageContext = mvpHost.getPageContext();
            if (iPageBackEqual != null) {
                if (iPageBackEqual.isEqual(backSchemeString, pageContext)) {
                    if (i <= 0) {
                        break;
                    }
                    count++;
                    MvpHost lastBackMvpHost = (MvpHost) pageControllers.get(i - 1);
                    IPageContext lastContext = lastBackMvpHost.getPageContext();
                    findClass = lastContext.getClass();
                    break;
                }
            }
        }

        if (findClass != null) {
            if (pageContext != null && resultType != null) {
                pageContext.setResult(resultType, pageBundle);
            }
            PageBundle bundle = new PageBundle();
            bundle.setFlags(Page.FLAG_BACK, count);
            Logs.d("AmapPage", "startPage index=" + count);
            iPageContext.startPage(findClass, bundle);
            result = true;
        }

        return result;
    }

    /**
     * Requires an Ajx3PageInterface, then compares whichever of path and pageId are non-empty, and
     * both when both are given. When both are empty it returns false, so a scheme that carries
     * neither value matches no page.
     */
    static final boolean isAjx3PageEqual(@NonNull IPageContext page, String path, String pageId){
        boolean result = true;
        if (!(page instanceof Ajx3PageInterface)){
            return false;
        }

        Ajx3PageInterface ajx3Page = (Ajx3PageInterface)page;
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(pageId)) {
            if (!pageId.equals(ajx3Page.getAjxPageId()) || !path.equals(ajx3Page.getAjx3Url())) {
                result = false;
            }
        } else if (!TextUtils.isEmpty(pageId) && TextUtils.isEmpty(path)) {
            if (!pageId.equals(ajx3Page.getAjxPageId())) {
                result = false;
            }
        } else if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(pageId)) {
            if (!path.equals(ajx3Page.getAjx3Url())) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Unlike PageBackAjx3Equal, this keeps the first path= value: the head plus
     * "path=a%2Fb&path=c" gives "a/b". Returns null for a scheme without the ajx head or without a
     * path value.
     */
    static String getAjxPath(String scheme) {
        if (scheme == null) {
            return null;
        }
        String pathStr = null;
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            if (scheme.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
                String totalStr = scheme.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
                if (totalStr == null) {
                    return null;
                }
                String[] parameters = totalStr.split("&");
                if (parameters == null || parameters.length <= 0) {
                    return null;
                }
                for (String parameter : parameters) {
                    if (parameter.startsWith("path=")) {
                        pathStr = parameter.substring(5);
                        break;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(pathStr)) {
            pathStr = URLDecoder.decode(pathStr);
        }

        return pathStr;
    }
}
