/*
 * Implements the back navigation entry points. Each method walks a list of candidate schemes in
 * order and maps a known native scheme to its ajx scheme through PageBackScheme. It then picks the
 * ajx or native comparator by the ajx head and asks PageBackUtil, or an inline copy of its walk,
 * to pop the page stack to the first scheme that matches. The back methods stop at the matched
 * page and the backBefore methods at the page below it; the two AndStart methods then open one
 * more scheme unless it names the page just reached.
 */
package com.autonavi.business.pages.navigation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面返回，栈路中的Page逐个对比
 */
public class PageBackImpl implements IPageBack {
    /**
     * Tries the schemes in list order and stops at the first one found on the stack, so earlier
     * entries take priority; empty entries are skipped. No result is delivered, because resultType
     * is passed as null.
     */
    @Override
    public boolean back(List<String> schemes, IPageContext iPageContext) {
        if (iPageContext == null || schemes == null || schemes.size() <= 0) {
            return false;
        }

        boolean result = false;
        for (String scheme : schemes) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            /**
             * 如果包含对应的ajx3页面，替换之后返回到这个界面,对应的native页面，找到这个界面后，destroy
             */
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);

            // An unmapped scheme (null from the lookup) is used unchanged, so a plain ajx scheme
            // reaches the ajx comparator directly.
            if (ajxScheme == null) {
                ajxScheme = scheme;
            }

            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                result = PageBackUtil.backTo(iPageContext, ajxScheme, null, null, new PageBackAjx3Equal());
            } else {
                result = PageBackUtil.backTo(iPageContext, ajxScheme, null, null, new PageBackNativeEqual());
            }

            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * Same loop as back, but each match returns to the page beneath the matched one. A match on
     * the bottom page counts as not found, and the next scheme is tried.
     */
    @Override
    public boolean backBefore(List<String> schemes, IPageContext iPageContext) {
        if (iPageContext == null || schemes == null || schemes.size() <= 0) {
            return false;
        }

        boolean result = false;
        for (String scheme : schemes) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            /**
             * 如果包含对应的ajx3页面，替换之后返回到这个界面,对应的native页面，找到这个界面后，destroy
             */
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);

            if (ajxScheme == null) {
                ajxScheme = scheme;
            }

            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                result = PageBackUtil.backBefore(iPageContext, ajxScheme, null, null, new PageBackAjx3Equal());
            } else {
                result = PageBackUtil.backBefore(iPageContext, ajxScheme, null, null, new PageBackNativeEqual());
            }

            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * Like the two-argument back, but once the target is found, the page directly above it
     * receives resultType and pageBundle through setResult; a null resultType skips setResult.
     */
    @Override
    public boolean back(List<String> schemes, IPageContext iPageContext, Page.ResultType resultType, PageBundle pageBundle) {
        if (iPageContext == null || schemes == null || schemes.size() <= 0) {
            return false;
        }

        boolean result = false;
        for (String scheme : schemes) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            /**
             * 如果包含对应的ajx3页面，替换之后返回到这个界面,对应的native页面，找到这个界面后，destroy
             */
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);

            if (ajxScheme == null) {
                ajxScheme = scheme;
            }

            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                result = PageBackUtil.backTo(iPageContext, ajxScheme, resultType, pageBundle, new PageBackAjx3Equal());
            } else {
                result = PageBackUtil.backTo(iPageContext, ajxScheme, resultType, pageBundle, new PageBackNativeEqual());
            }

            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * Like the two-argument backBefore, with resultType and pageBundle set on the matched page
     * itself, which sits right above the page being returned to.
     */
    @Override
    public boolean backBefore(List<String> schemes, IPageContext iPageContext, Page.ResultType resultType, PageBundle pageBundle) {
        if (iPageContext == null || schemes == null || schemes.size() <= 0) {
            return false;
        }

        boolean result = false;
        for (String scheme : schemes) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            /**
             * 如果包含对应的ajx3页面，替换之后返回到这个界面,对应的native页面，找到这个界面后，destroy
             */
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);

            if (ajxScheme == null) {
                ajxScheme = scheme;
            }

            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                result = PageBackUtil.backBefore(iPageContext, ajxScheme, resultType, pageBundle, new PageBackAjx3Equal());
            } else {
                result = PageBackUtil.backBefore(iPageContext, ajxScheme, resultType, pageBundle, new PageBackNativeEqual());
            }

            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * Returns to the first matching scheme like the four-argument back, then opens scheme from
     * there. The ajx branch repeats the PageBackUtil.backTo walk inline so that it can keep the
     * matched page context in backContext, which later starts the new ajx page.
     */
    @Override
    public boolean backAndStart(List<String> schemes, IPageContext iPageContext, Page.ResultType resultType,
                                PageBundle pageBundle, String scheme) {

        if (iPageContext == null || schemes == null || schemes.size() <= 0) {
            return false;
        }

        boolean result = false;
        String backPageUrl = null;
        IPageContext backContext = null;
        for (String s : schemes) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            /**
             * 如果包含对应的ajx3页面，替换之后返回到这个界面,对应的native页面，找到这个界面后，destroy
             */
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(s);

            if (ajxScheme == null) {
                ajxScheme = s;
            }

            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                // Reset for each candidate, so a failed ajx search reports false.
                result = false;
                if (TextUtils.isEmpty(ajxScheme) || iPageContext == null) {
                    return result;
                }

                PageBackAjx3Equal ajx3Equal = new PageBackAjx3Equal();
                ArrayList<IPageController> pageControllers = AMapPageUtil.getPagesStacks();
                if (pageControllers == null) {
                    return result;
                }

                // 目标页面之上紧邻的页面，用于设置返回结果
                IPageContext pageContext = null;
                Class findClass = null;
                int count = 0;
                // Walks from the top of the stack down; count is the number of pages walked
                // including the match, and pageContext ends as the page just above the match. With
                // a stack A, B, C from bottom to top and a match on A, count is 3 and B receives
                // the result.
                for (int i = pageControllers.size() - 1; i >= 0; i--) {
                    count++;
                    MvpHost mvpHost = (MvpHost) pageControllers.get(i);
                    IPageContext currentContext = mvpHost.getPageContext();
                    if (ajx3Equal.isEqual(ajxScheme, currentContext)) {
                        findClass = currentContext.getClass();
                        backContext = currentContext;
                        break;
                    }
                    pageContext = currentContext;
                }

                // After this block, backPageUrl is taken from the candidate whether or not it
                // matched. Only a successful candidate's value is compared later, because a failed
                // search returns before the comparison.
                if (findClass != null) {
                    if (resultType != null && pageContext != null) {
                        pageContext.setResult(resultType, pageBundle);
                    }
                    PageBundle bundle = new PageBundle();
                    // count goes into the FLAG_BACK flag of the bundle passed to startPage
                    // together with the matched class, the same call PageBackUtil.backTo makes.
                    bundle.setFlags(Page.FLAG_BACK, count);
                    iPageContext.startPage(findClass, bundle);
                    result = true;
                }

                //切path
                backPageUrl = PageBackUtil.getAjxPath(ajxScheme);

            } else {
                result = PageBackUtil.backTo(iPageContext, ajxScheme, resultType, pageBundle, new PageBackNativeEqual());

                String[] strings = ajxScheme.split("\\?");
                if (strings != null && strings.length > 0) {
                    backPageUrl = strings[0];
                }
            }

            // Stops at the first candidate that reached its page, so backPageUrl and backContext
            // describe that candidate.
            if (result) {
                break;
            }
        }

        String startPageUrl = null;
        boolean sameStartPage = false;
        // The start scheme is reduced the same way as the back scheme: ajx schemes to their
        // decoded path value, others to the part before '?'. Equal results mean the page just
        // reached is already the one to open.
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(backPageUrl)) {
            /**
             * 如果是ajx3，需要进行path判断
             */
            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                startPageUrl = PageBackUtil.getAjxPath(scheme);
            } else {
                String[] strings = scheme.split("\\?");
                if (strings != null && strings.length > 0) {
                    startPageUrl = strings[0];
                }
            }

            if (!TextUtils.isEmpty(startPageUrl) && !TextUtils.isEmpty(backPageUrl)) {
                if (backPageUrl.equals(startPageUrl)) {
                    sameStartPage = true;
                }
            }
        }

        /**
         * 如果在栈队里找到相同的页面，则不销毁页面，想要跳转的界面的scheme与找到的scheme相同，此处不跳转
         */
        if (!result || sameStartPage || TextUtils.isEmpty(scheme)) {
            // Nothing is opened when no back happened, when the start scheme names the page just
            // reached, or when no start scheme was given.
            return result;
        }

        // backContext is set only by the ajx branch, so after a native back even an ajx start
        // scheme goes through the intent path.
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && backContext != null) {
            Uri uri = Uri.parse(scheme);
            String path = uri.getQueryParameter("path");
            String data = uri.getQueryParameter("data");
            String bv = uri.getQueryParameter("__bv__");
            if (!TextUtils.isEmpty(bv)) {
                // getQueryParameter returns decoded values. The __bv__ value rides on the path
                // string because the bundle carries only the url and jsData keys.
                path += "&__bv__=" + bv;
            }
            PageBundle bundle = new PageBundle();
            bundle.putString("url", path);
            bundle.putObject("jsData", data);
            // Opened from the page reached by the back, with request code -1.
            backContext.startPageForResult(Ajx3Page.class, bundle, -1);
        } else {
            Intent intent = new Intent();
            intent.setData(Uri.parse(scheme));
            // Any other scheme is wrapped as an Intent's data and handed to
            // DoNotUseTool.startScheme.
            DoNotUseTool.startScheme(intent);
        }

        return result;
    }

    /**
     * Returns to the page below the first matching scheme like the four-argument backBefore, then
     * opens scheme the same way as backAndStart. Here backContext is the page returned to, not the
     * matched one.
     */
    @Override
    public boolean backBeforeAndStart(List<String> schemes, IPageContext iPageContext, Page.ResultType resultType,
                                      PageBundle pageBundle, String scheme) {

        if (iPageContext == null || schemes == null || schemes.size() <= 0) {
            return false;
        }

        boolean result = false;
        String backPageUrl = null;
        IPageContext backContext = null;
        for (String s : schemes) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            /**
             * 如果包含对应的ajx3页面，替换之后返回到这个界面,对应的native页面，找到这个界面后，destroy
             */
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(s);

            if (ajxScheme == null) {
                ajxScheme = s;
            }

            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                result = false;
                PageBackAjx3Equal ajx3Equal = new PageBackAjx3Equal();
                ArrayList<IPageController> pageControllers = AMapPageUtil.getPagesStacks();
                if (pageControllers == null) {
                    return result;
                }


                IPageContext pageContext = null;
                Class findClass = null;
                int count = 0;
                // With a stack A, B, C from bottom to top and a match on B, count is 2 at the
                // match and 3 after the extra step. A becomes the target, and B, still held in
                // pageContext, receives the result; a match on the bottom page leaves findClass
                // null.
                for (int i = pageControllers.size() - 1; i >= 0; i--) {
                    count++;
                    MvpHost mvpHost = (MvpHost) pageControllers.get(i);
                    pageContext = mvpHost.getPageContext();
                    if (ajx3Equal.isEqual(ajxScheme, pageContext)) {
                        if (i <= 0) {
                            break;
                        }
                        count++;
                        MvpHost lastBackMvpHost = (MvpHost) pageControllers.get(i - 1);
                        IPageContext lastContext = lastBackMvpHost.getPageContext();
                        findClass = lastContext.getClass();
                        backContext = lastContext;
                        break;
                    }
                }

                if (findClass != null) {
                    if (pageContext != null && resultType != null) {
                        pageContext.setResult(resultType, pageBundle);
                    }
                    PageBundle bundle = new PageBundle();
                    bundle.setFlags(Page.FLAG_BACK, count);
                    iPageContext.startPage(findClass, bundle);
                    result = true;
                }

                //切path
                backPageUrl = PageBackUtil.getAjxPath(ajxScheme);

            } else {
                result = PageBackUtil.backBefore(iPageContext, ajxScheme, resultType, pageBundle, new PageBackNativeEqual());

                // As in the ajx branch, backPageUrl comes from the matched scheme itself rather
                // than from the page returned to, and the start scheme is compared against it.
                String[] strings = ajxScheme.split("\\?");
                if (strings != null && strings.length > 0) {
                    backPageUrl = strings[0];
                }
            }

            if (result) {
                break;
            }
        }

        String startPageUrl = null;
        boolean sameStartPage = false;
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(backPageUrl)) {
            /**
             * 如果是ajx3，需要进行path判断
             */
            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                startPageUrl = PageBackUtil.getAjxPath(scheme);
            } else {
                String[] strings = scheme.split("\\?");
                if (strings != null && strings.length > 0) {
                    startPageUrl = strings[0];
                }
            }

            if (!TextUtils.isEmpty(startPageUrl) && !TextUtils.isEmpty(backPageUrl)) {
                if (backPageUrl.equals(startPageUrl)) {
                    sameStartPage = true;
                }
            }
        }

        /**
         * 如果在栈队里找到相同的页面，则不销毁页面，想要跳转的界面的scheme与找到的scheme相同，此处不跳转
         */
        if (!result || sameStartPage || TextUtils.isEmpty(scheme)) {
            // Same skip rules as backAndStart.
            return result;
        }

        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && backContext != null) {
            Uri uri = Uri.parse(scheme);
            String path = uri.getQueryParameter("path");
            String data = uri.getQueryParameter("data");
            String bv = uri.getQueryParameter("__bv__");
            if (!TextUtils.isEmpty(bv)) {
                path += "&__bv__=" + bv;
            }
            PageBundle bundle = new PageBundle();
            bundle.putString("url", path);
            bundle.putObject("jsData", data);
            backContext.startPageForResult(Ajx3Page.class, bundle, -1);
        } else {
            Intent intent = new Intent();
            intent.setData(Uri.parse(scheme));
            DoNotUseTool.startScheme(intent);
        }

        return result;
    }
}
