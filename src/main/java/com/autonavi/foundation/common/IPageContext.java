package com.autonavi.foundation.common;

/**
 * A page as seen by code that opens pages from it.
 */
public interface IPageContext {
    /**
     * Opens clazz with bundle; with PageBundle.setFlags(Page.FLAG_BACK, count) backs to an open
     * page instead.
     */
    void startPage(Class clazz, PageBundle bundle);

    /**
     * Opens clazz with bundle; its result comes back with requestCode.
     */
    void startPageForResult(Class clazz, PageBundle bundle, int requestCode);

    /**
     * Stores the result that the page beneath receives when this page closes.
     */
    void setResult(Page.ResultType resultType, PageBundle data);
}
