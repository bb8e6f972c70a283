package com.autonavi.foundation.common;

import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;

import java.util.ArrayList;

/**
 * Base class of every page: the entries of the app's one page stack.
 */
public class Page implements IPageContext, IPageController, MvpHost {
    /** PageBundle flag: back to an open page. */
    public static final int FLAG_BACK = 4;

    private PageBundle mArguments;
    private int mRequestCode = -1;
    private ResultType mResultType;
    private PageBundle mResultData;

    public enum ResultType {
        OK, CANCEL
    }

    /**
     * The bundle the page was opened with.
     */
    public PageBundle getArguments() {
        return mArguments;
    }

    @Override
    public IPageContext getPageContext() {
        return this;
    }

    @Override
    public void startPage(Class clazz, PageBundle bundle) {
        open(clazz, bundle, -1);
    }

    @Override
    public void startPageForResult(Class clazz, PageBundle bundle, int requestCode) {
        open(clazz, bundle, requestCode);
    }

    @Override
    public void setResult(ResultType resultType, PageBundle data) {
        mResultType = resultType;
        mResultData = data;
    }

    /**
     * Receives the result of the page above when it closes; does nothing here.
     */
    protected void onResult(int requestCode, ResultType resultType, PageBundle data) {
    }

    /**
     * Puts a new clazz on top of the stack. With FLAG_BACK it closes instead, top first, the pages
     * above the one count places down, each handing its result to the page then on top.
     */
    public static void open(Class clazz, PageBundle bundle, int requestCode) {
        ArrayList<IPageController> stack = AMapPageUtil.getPagesStacks();
        if (bundle != null && bundle.mFlags == FLAG_BACK) {
            for (int i = 1; i < bundle.mCount; i++) {
                Page closed = (Page) stack.remove(stack.size() - 1);
                if (closed.mResultType != null) {
                    Page top = (Page) stack.get(stack.size() - 1);
                    top.onResult(closed.mRequestCode, closed.mResultType, closed.mResultData);
                }
            }
            return;
        }
        Page page;
        try {
            page = (Page) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        page.mArguments = bundle;
        page.mRequestCode = requestCode;
        stack.add(page);
    }
}
