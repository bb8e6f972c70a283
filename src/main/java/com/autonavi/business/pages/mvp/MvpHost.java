package com.autonavi.business.pages.mvp;

import com.autonavi.foundation.common.IPageContext;

/**
 * Hosts a page.
 */
public interface MvpHost {
    /**
     * The page hosted.
     */
    IPageContext getPageContext();
}
