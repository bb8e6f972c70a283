package com.autonavi.business.ajx3;

import com.autonavi.foundation.common.Page;

/**
 * An AJX3 page: holds its "url" and "jsData"; the AJX3 engine that renders it is not part of
 * this module, so it renders nothing.
 */
public class Ajx3Page extends Page implements Ajx3PageInterface {
    private static int sLastPageId;

    private final String mPageId = String.valueOf(++sLastPageId);

    @Override
    public String getAjx3Url() {
        return getArguments().getString("url");
    }

    @Override
    public String getAjxPageId() {
        return mPageId;
    }
}
