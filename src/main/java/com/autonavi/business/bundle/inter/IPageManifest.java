package com.autonavi.business.bundle.inter;

/**
 * The app's native pages, by scheme.
 */
public interface IPageManifest {
    /**
     * The page registered for scheme, its query left out, or null.
     */
    Class getPage(String scheme);

    /**
     * Registers page for scheme.
     */
    void addPage(String scheme, Class page);
}
