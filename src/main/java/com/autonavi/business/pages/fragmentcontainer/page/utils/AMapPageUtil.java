package com.autonavi.business.pages.fragmentcontainer.page.utils;

import com.autonavi.business.pages.framework.IPageController;

import java.util.ArrayList;

/**
 * Holds the app's one page stack.
 */
public class AMapPageUtil {
    private static final ArrayList<IPageController> sPagesStacks = new ArrayList<>();

    /**
     * The page stack itself, bottom first, top last.
     */
    public static ArrayList<IPageController> getPagesStacks() {
        return sPagesStacks;
    }
}
