/*
 * Keeps each scheme-to-page-class registration in a map, and a later addPage for the same scheme
 * replaces the earlier one.
 */
package com.autonavi.business.bundle.inter;

import java.util.HashMap;
import java.util.Map;

/**
 * The page manifest that AMapServiceManager hands out.
 */
public class PageManifest implements IPageManifest {
    private final Map<String, Class> mPages = new HashMap<>();

    @Override
    public Class getPage(String scheme) {
        return mPages.get(scheme.split("\\?")[0]);
    }

    @Override
    public void addPage(String scheme, Class page) {
        mPages.put(scheme, page);
    }
}
