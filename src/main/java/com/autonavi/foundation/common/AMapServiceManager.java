package com.autonavi.foundation.common;

import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.bundle.inter.PageManifest;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's services by their interface.
 */
public class AMapServiceManager {
    private static final Map<Class, Object> sServices = new HashMap<>();

    static {
        sServices.put(IPageManifest.class, new PageManifest());
    }

    /**
     * The one service registered for clazz, or null.
     */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(sServices.get(clazz));
    }
}
