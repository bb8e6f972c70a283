package com.autonavi.foundation.common;

import java.util.HashMap;

/**
 * The values a page is opened with, and the flags of the opening.
 */
public class PageBundle {
    private final HashMap<String, Object> mValues = new HashMap<>();
    /** Set by setFlags, read by Page. */
    int mFlags;
    int mCount;

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        return (String) mValues.get(key);
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    /**
     * Page.FLAG_BACK backs to the open page count places down from the top, the top being 1.
     */
    public void setFlags(int flags, int count) {
        mFlags = flags;
        mCount = count;
    }
}
